/*
 * Requests ads through UrlApis, calling showLoading when the subscription starts and onAdvListener
 * with the parsed AdvBean; failures go to AdvErrorAction, which only logs them.
 */
package fhp.hlhj.giantfold.module

import com.lzy.okgo.model.HttpParams

import fhp.hlhj.giantfold.javaBean.AdvBean
import fhp.hlhj.giantfold.network.UrlApis

class AdvModule {

    fun getADV(params: HttpParams, listener: AdvListener) {
        UrlApis.getAdvs(params)
                .doOnSubscribe { listener.showLoading() }
                .subscribe({ data: AdvBean -> listener.onAdvListener(data) }, AdvErrorAction)
    }

    interface AdvListener {
        fun showLoading()
        fun onAdvListener(advBean: AdvBean)
    }
}
