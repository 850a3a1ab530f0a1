/*
 * Fetches account detail lists through UrlApis and reports each result to one shared listener
 * interface. Each method subscribes at once, calls showLoading when the subscription starts, then
 * hands the parsed bean to a callback, while errors are only printed. Cash details go to
 * onDetailListener; gain, spend and available details all arrive as GainDetailBean through
 * onGainListener.
 */
package fhp.hlhj.giantfold.module

import com.lzy.okgo.model.HttpParams

import fhp.hlhj.giantfold.javaBean.CashDetailBean
import fhp.hlhj.giantfold.javaBean.GainDetailBean
import fhp.hlhj.giantfold.network.UrlApis

class AccontDetailModule {

    /**
     * A failed request is only printed: the listener has no failure callback, so showLoading is
     * then followed by none.
     */
    fun getaccontDetail(params: HttpParams, listener: OnGetAccontDetailListener) {
        UrlApis.getCashDetail(params)
                .doOnSubscribe { listener.showLoading() }
                .subscribe({ data -> listener.onDetailListener(data) }, { it.printStackTrace() })
    }

    fun getGainDetail(params: HttpParams, listener: OnGetAccontDetailListener) {
        UrlApis.getGainDetail(params)
                .doOnSubscribe { listener.showLoading() }
                .subscribe({ data -> listener.onGainListener(data) }, { it.printStackTrace() })
    }

    /**
     * Spend results reach the same onGainListener as gain results, so a listener that issues both
     * requests gets no sign of which one a GainDetailBean came from.
     */
    fun getSpendDetail(params: HttpParams, listener: OnGetAccontDetailListener) {
        UrlApis.getSpendDetail(params)
                .doOnSubscribe { listener.showLoading() }
                .subscribe({ data -> listener.onGainListener(data) }, { it.printStackTrace() })
    }

    fun getAva(params: HttpParams, listener: OnGetAccontDetailListener) {
        UrlApis.getAvalableDetail(params)
                .doOnSubscribe { listener.showLoading() }
                .subscribe({ data -> listener.onGainListener(data) }, { it.printStackTrace() })
    }

    interface OnGetAccontDetailListener {
        fun showLoading()
        fun onDetailListener(cashDetailBean: CashDetailBean)
        fun onGainListener(gainDetailBean: GainDetailBean)
    }
}
