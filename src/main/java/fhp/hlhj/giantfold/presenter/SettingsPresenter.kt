/*
 * Logs the user out through SettingsModule, which receives no parameters here. The resulting
 * LoginOutBean goes to ISettings.loginOut, and loading notices from the module go to the view's
 * showLoading.
 */
package fhp.hlhj.giantfold.presenter

import fhp.hlhj.giantfold.interfaces.ISettings
import fhp.hlhj.giantfold.javaBean.LoginOutBean
import fhp.hlhj.giantfold.module.SettingsModule

class SettingsPresenter(private val iSettings: ISettings) : SettingsModule.SettingListener {
    private val settingModule: SettingsModule

    init {
        this.settingModule = SettingsModule()
    }

    fun loginOut() {
        settingModule.loginOut(this)
    }

    override fun loginOutover(loginOutBean: LoginOutBean) {
        iSettings.loginOut(loginOutBean)
    }

    override fun showLoading() {
        iSettings.showLoading()
    }
}
