package fhp.hlhj.giantfold.module

import com.lzy.okgo.model.HttpParams

import fhp.hlhj.giantfold.javaBean.OrderBean
import fhp.hlhj.giantfold.network.UrlApis

class OrderDetailModule {
    interface onRespListner {
        fun showLoading()
        fun onRsp(orderBean: OrderBean)
    }

    /**
     * Shows the loading state when the request is subscribed, then passes the parsed order to the
     * listener; a failure is only printed, as the listener has no error callback.
     */
    fun getOrder(params: HttpParams, listener: onRespListner) {
        UrlApis.orderDetail(params)
                .doOnSubscribe {
                    //订阅的时候执行
                    listener.showLoading()
                }.subscribe({
                    listener.onRsp(it)
                }, { it.printStackTrace() })
    }
}
