package fhp.hlhj.giantfold.module

import com.lzy.okgo.model.HttpParams

import fhp.hlhj.giantfold.javaBean.CashDetailBean
import fhp.hlhj.giantfold.javaBean.GainDetailBean
import fhp.hlhj.giantfold.network.UrlApis

class AccontDetailModule {

    /**
     * No error handler is passed to subscribe, so a failed request has nowhere to go and
     * showLoading is never followed by a callback.
     */
    fun getaccontDetail(params: HttpParams, listener: OnGetAccontDetailListener) {
        UrlApis.getCashDetail(params)
                .doOnSubscribe { listener.showLoading() }
                .subscribe { data -> listener.onDetailListener(data) }
    }

    fun getGainDetail(params: HttpParams, listener: OnGetAccontDetailListener) {
        UrlApis.getGainDetail(params)
                .doOnSubscribe { listener.showLoading() }
                .subscribe { data -> listener.onGainListener(data) }
    }

    /**
     * Spend and available results come back as GainDetailBean and reuse onGainListener, so the
     * listener cannot tell them apart from gain detail.
     */
    fun getSpendDetail(params: HttpParams, listener: OnGetAccontDetailListener) {
        UrlApis.getSpendDetail(params)
                .doOnSubscribe { listener.showLoading() }
                .subscribe { data -> listener.onGainListener(data) }
    }

    fun getAva(params: HttpParams, listener: OnGetAccontDetailListener) {
        UrlApis.getAvalableDetail(params)
                .doOnSubscribe { listener.showLoading() }
                .subscribe { data -> listener.onGainListener(data) }
    }

    interface OnGetAccontDetailListener {
        fun showLoading()
        fun onDetailListener(cashDetailBean: CashDetailBean)
        fun onGainListener(gainDetailBean: GainDetailBean)
    }
}
