/*
 * Performs phone login. login passes params to PhoneLoginModule with this presenter as listener,
 * and the module's showLoading and phoneLoginOver callbacks are relayed to the IPhoneLogin view.
 */
package fhp.hlhj.giantfold.presenter

import com.lzy.okgo.model.HttpParams

import fhp.hlhj.giantfold.interfaces.IPhoneLogin
import fhp.hlhj.giantfold.javaBean.PhoneLoginBean
import fhp.hlhj.giantfold.module.PhoneLoginModule

class PhoneLoginPresenter :PhoneLoginModule.PhoneLoginListener{

    private val iPhoneLogin:IPhoneLogin
    private val phoneLoginModule:PhoneLoginModule

    constructor(iPhoneLogin: IPhoneLogin) {
        this.iPhoneLogin = iPhoneLogin
        phoneLoginModule = PhoneLoginModule()
    }

    fun login(params: HttpParams){
        phoneLoginModule.login(params,this)
    }

    override fun showLoading() {
        iPhoneLogin.showLoading()
    }

    /**
     * The login result goes to the view's login method, which shares its name with this
     * presenter's request method.
     */
    override fun phoneLoginOver(phoneLoginBean: PhoneLoginBean) {
        iPhoneLogin.login(phoneLoginBean)
    }
}
