/*
 * Requests the self-order list through UrlApis and forwards the parsed SelfOrderBean to
 * SelfOrderListener, calling showLoading first, when the request is subscribed.
 */
package fhp.hlhj.giantfold.module

import com.lzy.okgo.model.HttpParams

import fhp.hlhj.giantfold.javaBean.SelfOrderBean
import fhp.hlhj.giantfold.network.UrlApis
import fhp.hlhj.giantfold.utils.LogUtil


class SelfOrderModule {
    interface SelfOrderListener {
        fun showLoading()

        fun onLoadOrderListener(selfOrderBean: SelfOrderBean)
    }

    fun getselfOrder(params: HttpParams, listener: SelfOrderListener) {
        UrlApis.getSelfOrder(params)
                .doOnSubscribe({
                    listener.showLoading()
                })
                .subscribe({
                    listener.onLoadOrderListener(it)
                },
                        { erro ->
                            LogUtil.log("拉取订单错误$erro")
                        }
                )
    }
}
