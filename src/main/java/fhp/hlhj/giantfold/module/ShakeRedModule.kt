/*
 * Wraps two shake-red requests from UrlApis and routes each result to one onShakeListener
 * callback. Only shakeRed calls showLoading when its request subscribes. Errors from either
 * request are only printed.
 */
package fhp.hlhj.giantfold.module

import com.lzy.okgo.model.HttpParams
import fhp.hlhj.giantfold.javaBean.ShakeRedBean
import fhp.hlhj.giantfold.javaBean.ShakeRedListBean
import fhp.hlhj.giantfold.network.UrlApis

class ShakeRedModule {
    fun shakeRed(params: HttpParams, listener: onShakeListener) {
        UrlApis.shakeRed(params)
                .doOnSubscribe { listener.showLoading() }
                .subscribe({ listener.onResp(it) }, { it.printStackTrace() })
    }

    /**
     * There is no loading callback here, so the list request runs without showLoading. Its result
     * goes to onListResp, not onResp.
     */
    fun shakeRedList(params: HttpParams, listener: onShakeListener){
        UrlApis.shakeRedList(params)
                .doOnSubscribe {  }
                .subscribe({ listener.onListResp(it) }, { it.printStackTrace() })
    }

    interface  onShakeListener{
        fun showLoading()
        fun onResp(shakeRedBean: ShakeRedBean)
        fun onListResp(shakeRedListBean: ShakeRedListBean)
    }
}
