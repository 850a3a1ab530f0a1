package fhp.hlhj.giantfold.module

import fhp.hlhj.giantfold.javaBean.LoginOutBean
import fhp.hlhj.giantfold.network.UrlApis

class SettingsModule {

    fun loginOut(settingListener: SettingListener) {
        // There is no error handler; if logOut fails, showLoading has already run and loginOutover
        // is never called.
        UrlApis.logOut()
                .doOnSubscribe { settingListener.showLoading() }
                .subscribe { settingListener.loginOutover(it) }
    }

    interface SettingListener {
        fun showLoading()

        fun loginOutover(loginOutBean: LoginOutBean)
    }
}
