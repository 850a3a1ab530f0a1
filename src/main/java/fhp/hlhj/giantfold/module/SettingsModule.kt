package fhp.hlhj.giantfold.module

import fhp.hlhj.giantfold.javaBean.LoginOutBean
import fhp.hlhj.giantfold.network.UrlApis

class SettingsModule {

    fun loginOut(settingListener: SettingListener) {
        // If logOut fails, showLoading has already run and loginOutover is never called: the
        // listener has no failure callback.
        UrlApis.logOut()
                .doOnSubscribe { settingListener.showLoading() }
                .subscribe({ settingListener.loginOutover(it) }, { it.printStackTrace() })
    }

    interface SettingListener {
        fun showLoading()

        fun loginOutover(loginOutBean: LoginOutBean)
    }
}
