package fhp.hlhj.giantfold.presenter

import com.lzy.okgo.model.HttpParams
import fhp.hlhj.giantfold.interfaces.IWeChatLogin
import fhp.hlhj.giantfold.module.OtherLoginBean
import fhp.hlhj.giantfold.module.WechatLoginModule

/**
 * Relays WechatLoginModule's third-party login to the IWeChatLogin view.
 */
class WechatLoginPresenter(private val iWeChatLogin: IWeChatLogin) : WechatLoginModule.WechatLoginListener {
    private val wechatLoginModule = WechatLoginModule()

    fun loginWx(params: HttpParams) {
        // The params go to the module unchanged; the view builds them.
        wechatLoginModule.login(params, this)
    }

    /**
     * The presenter is the module's listener, so the module's callbacks reach the view through
     * these overrides.
     */
    override fun showLoading() {
        iWeChatLogin.showLoading()
    }

    /**
     * Hands on the whole bean; its id tells whether the account is bound yet.
     */
    override fun onLoginListener(otherLoginBean: OtherLoginBean) {
        iWeChatLogin.login(otherLoginBean)
    }
}
