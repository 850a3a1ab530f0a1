/*
 * Loads an EFBean through UrlApis.getEF: showLoading runs when the subscription starts, onResp
 * gets the result, and any error is only printed, so the listener receives no failure callback.
 */
package fhp.hlhj.giantfold.module

import com.lzy.okgo.model.HttpParams

import fhp.hlhj.giantfold.javaBean.EFBean
import fhp.hlhj.giantfold.network.UrlApis

class AnnualModule {
    fun getEf(params: HttpParams, listener: onAnnualListener) {
        UrlApis.getEF(params)
                .doOnSubscribe { listener.showLoading() }
                .subscribe({ data -> listener.onResp(data) }, { it.printStackTrace() })
    }

    interface onAnnualListener {
        fun onResp(efBean: EFBean)
        fun showLoading()
    }
}
