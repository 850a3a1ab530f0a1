/*
 * Wraps two network calls and reports both to one BingdPhoneListener: one requests an SMS code and
 * the other binds a phone. Each call fires showLoading when the request is subscribed, then passes
 * the parsed bean to its own callback. Errors are only printed, so the listener hears nothing on
 * failure.
 */
package fhp.hlhj.giantfold.module

import com.lzy.okgo.model.HttpParams

import fhp.hlhj.giantfold.javaBean.BindPhoneBean
import fhp.hlhj.giantfold.javaBean.GetSmsBean
import fhp.hlhj.giantfold.network.UrlApis

@Suppress("DEPRECATION")
class BindPhoneModule {
    interface BingdPhoneListener {
        fun showLoading()
        fun onSmsListener(getSmsBean: GetSmsBean)
        fun onBindListener(bindPhoneBean: BindPhoneBean)
    }

    /**
     * Subscribing starts the request, and the caller gets the result only through onSmsListener.
     */
    fun getSms(params: HttpParams, listener: BingdPhoneListener) {
        //SMSCode
        UrlApis
                .getSMSCode(params)
                .doOnSubscribe {
                    listener.showLoading()
                }.subscribe({ data ->
                    listener.onSmsListener(data)
                }, { it.printStackTrace() })
    }

    fun bindPhone(params: HttpParams, listener: BingdPhoneListener) {
        UrlApis.bindPhone(params)
                .doOnSubscribe {
                    listener.showLoading()
                }.subscribe({
                    data ->
                    listener.onBindListener(data)
                }, { it.printStackTrace() })

    }
}
