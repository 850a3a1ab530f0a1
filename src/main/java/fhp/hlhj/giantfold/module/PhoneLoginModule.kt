package fhp.hlhj.giantfold.module

import com.lzy.okgo.model.HttpParams

import fhp.hlhj.giantfold.javaBean.PhoneLoginBean
import fhp.hlhj.giantfold.network.UrlApis

class PhoneLoginModule {
    /**
     * Calls showLoading on subscribe, then hands the parsed login result to phoneLoginOver; a
     * failure is only printed, as the listener has no error callback.
     */
    fun login(params: HttpParams, listener: PhoneLoginListener) {
        UrlApis.phoneLogin(params)
                .doOnSubscribe { listener.showLoading() }
                .subscribe({
                    listener.phoneLoginOver(it)
                }, { it.printStackTrace() })
    }

    interface PhoneLoginListener {
        fun showLoading()

        fun phoneLoginOver(phoneLoginBean: PhoneLoginBean)
    }
}
