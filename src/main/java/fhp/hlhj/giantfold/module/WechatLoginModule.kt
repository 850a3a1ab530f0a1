/*
 * Performs third-party login with caller-supplied params: showLoading on subscribe, then
 * onLoginListener with the OtherLoginBean result.
 */
package fhp.hlhj.giantfold.module

import com.lzy.okgo.model.HttpParams
import fhp.hlhj.giantfold.network.UrlApis
import fhp.hlhj.giantfold.utils.LogUtil

class WechatLoginModule {
    interface WechatLoginListener {

        fun showLoading()

        fun onLoginListener(otherLoginBean: OtherLoginBean)
    }

    fun login(params: HttpParams, listener: WechatLoginListener) {
        UrlApis.otherLogin(params)
                .doOnSubscribe {
                    listener.showLoading()
                }
                .subscribe({
                    listener.onLoginListener(it)
                }, { data ->
                    data.printStackTrace()
                    // On error the listener gets no callback; the stack trace is printed and the
                    // throwable's text is logged.
                    LogUtil.logi("三方登陆出错" + data.toString())
                })
    }
}
