/*
 * Submits user info changes through UrlApis.changeUserInfo. It calls showLoading once the request
 * is subscribed and onChangeListener with the returned bean. On error the stack trace is printed
 * and no listener method runs.
 */
package fhp.hlhj.giantfold.module

import com.lzy.okgo.model.HttpParams

import fhp.hlhj.giantfold.javaBean.ChangeInfoBean
import fhp.hlhj.giantfold.network.UrlApis

@Suppress("DEPRECATION")
class ChangeUserInfoModule {
    interface ChangeInfoListener {
        fun showLoading()
        fun onChangeListener(changeInfoBean: ChangeInfoBean)
    }

    fun changeInfo(params: HttpParams, listener: ChangeInfoListener) {
        UrlApis.changeUserInfo(params)
                .doOnSubscribe {
                    listener.showLoading()
                }.subscribe({ data ->
                    listener.onChangeListener(data)
                }, { it.printStackTrace() })
    }
}
