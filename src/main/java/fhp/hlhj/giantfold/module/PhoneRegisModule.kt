/*
 * Sends SMS-code and phone-registration requests through UrlApis, both reporting to one
 * PhoneOverListener: showLoading when the request is subscribed, then over or overRegis with the
 * parsed result; failures are only printed.
 */
package fhp.hlhj.giantfold.module

import com.lzy.okgo.model.HttpParams

import fhp.hlhj.giantfold.javaBean.GetSmsBean
import fhp.hlhj.giantfold.javaBean.PhoneRegisBean
import fhp.hlhj.giantfold.network.UrlApis

class PhoneRegisModule {

    fun getSms(params: HttpParams, phoneOverListener: PhoneOverListener) {
        UrlApis.getSMSCode(params)
                .doOnSubscribe({ phoneOverListener.showLoading() })
                .subscribe({ phoneOverListener.over(it) }, { it.printStackTrace() })
    }

    interface PhoneOverListener {
        fun showLoading()

        fun over(getSmsBean: GetSmsBean)

        /**
         * Both methods share this listener type, so an implementer must provide both result
         * callbacks even if it only makes one of the calls.
         */
        fun overRegis(phoneRegisBean: PhoneRegisBean)
    }

    fun phoneRegis(params: HttpParams, phoneOverListener: PhoneOverListener) {
        UrlApis.phoneRegis(params)
                .doOnSubscribe { phoneOverListener.showLoading() }
                .subscribe({
                    phoneOverListener.overRegis(it)
                }, { it.printStackTrace() })
    }
}
