/*
 * Sends a password change request and reports to a ChangePWDListener: startChangeing fires on
 * subscription and changeOver receives the response bean. A failure is printed, and no listener
 * method is called.
 */
package fhp.hlhj.giantfold.module

import com.lzy.okgo.model.HttpParams

import fhp.hlhj.giantfold.javaBean.ChangePwdBean
import fhp.hlhj.giantfold.network.UrlApis

@Suppress("DEPRECATION")
class ChangePwdModule {
    interface ChangePWDListener {
        fun startChangeing()
        fun changeOver(changePwdBean: ChangePwdBean)
    }

    fun changePwd(params: HttpParams, listener: ChangePWDListener) {
        UrlApis.changePwd(params)
                .doOnSubscribe {
                    listener.startChangeing()
                }.subscribe({ data ->
                    listener.changeOver(data)
                }, { it.printStackTrace() })

    }
}
