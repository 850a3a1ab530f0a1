package fhp.hlhj.giantfold.module

import com.lzy.okgo.model.HttpParams

import fhp.hlhj.giantfold.javaBean.BaseBean
import fhp.hlhj.giantfold.network.UrlApis

/**
 * 绑定支付宝model
 */
class BindAliModule {
    /**
     * A failed bind is only printed: the listener has no error callback.
     */
    fun bindAli(params: HttpParams, listener: OnBindAliListener) {
        UrlApis.bindAli(params)
                .doOnSubscribe { listener.showLoading() }
                .subscribe({ data -> listener.onBindListner(data) }, { it.printStackTrace() })
    }

    interface OnBindAliListener {
        fun showLoading()
        fun onBindListner(baseBean: BaseBean)
    }
}
