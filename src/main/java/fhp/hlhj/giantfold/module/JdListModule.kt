/*
 * Requests the JD order list and passes the raw string Response to the listener; a failure is only
 * printed.
 */
package fhp.hlhj.giantfold.module

import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import fhp.hlhj.giantfold.network.UrlApis

/**
 * Describe:Modle层 京东订单数据
 */

class JdListModule {


    // 订单列表
    fun getJdList(params: HttpParams, listener: onJdListListener) {
        // If jdList returns null, the ?. skips subscribing and the listener is never called.
        UrlApis.jdList(params)?.subscribe({
            listener.onOrdersListener(it)
        }, {
            it.printStackTrace()
        })
    }

    interface onJdListListener {
        fun onOrdersListener(rep: Response<String>)
    }
}
