/*
 * Drives phone registration in two steps, requesting an SMS code and then registering. Each public
 * method passes the caller's HttpParams to PhoneRegisModule and registers this presenter as the
 * listener. The module's callbacks are forwarded to IPhoneRegis: over goes to getSmsCode and
 * overRegis goes to regis.
 */
package fhp.hlhj.giantfold.presenter

import com.lzy.okgo.model.HttpParams
import fhp.hlhj.giantfold.interfaces.IPhoneRegis
import fhp.hlhj.giantfold.javaBean.GetSmsBean
import fhp.hlhj.giantfold.javaBean.PhoneRegisBean
import fhp.hlhj.giantfold.module.PhoneRegisModule

class PhoneRegisPresenter(private val iPhoneRegis: IPhoneRegis) : PhoneRegisModule.PhoneOverListener {

    private val phoneRegisModule: PhoneRegisModule

    init {
        this.phoneRegisModule = PhoneRegisModule()
    }

    fun getSmsCode(params: HttpParams) {
        phoneRegisModule.getSms(params, this)
    }

    fun phoneRegis(params: HttpParams) {
        phoneRegisModule.phoneRegis(params, this)
    }

    override fun showLoading() {
        iPhoneRegis.showLoading()
    }

    override fun over(getSmsBean: GetSmsBean) {
        iPhoneRegis.getSmsCode(getSmsBean)
    }

    override fun overRegis(phoneRegisBean: PhoneRegisBean) {
        iPhoneRegis.regis(phoneRegisBean)
    }
}
