package fhp.hlhj.giantfold.module

import com.lzy.okgo.model.HttpParams
import fhp.hlhj.giantfold.javaBean.LatestOrderBean
import fhp.hlhj.giantfold.network.UrlApis

/**
 * Thin wrapper over UrlApis for the latest-order request; results go straight to the caller's
 * listener.
 */
class LatestOrderModule {
    fun getLatestOder(params: HttpParams, listener: onRespListener) {
        // A failed request is only printed: the listener has no error callback.
        UrlApis.getLastetOrder(params)
                .doOnSubscribe {
                }
                .subscribe({ data -> listener.onResp(data) }, { it.printStackTrace() })
    }

    interface onRespListener {
        fun onResp(latestOrderBean: LatestOrderBean)
    }

}
