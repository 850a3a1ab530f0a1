/*
 * Drives the phone-binding flow through one BindPhoneModule: getSms requests a verification code
 * and bindPhone submits the binding, both with this presenter as listener. GetSmsBean results go
 * to getSmsCode and BindPhoneBean results to bindPhone on the view, so the two requests reach the
 * view through separate callbacks.
 */
package fhp.hlhj.giantfold.presenter

import com.lzy.okgo.model.HttpParams
import fhp.hlhj.giantfold.interfaces.IBindPhone
import fhp.hlhj.giantfold.javaBean.BindPhoneBean
import fhp.hlhj.giantfold.javaBean.GetSmsBean
import fhp.hlhj.giantfold.module.BindPhoneModule

/**
 * The view is a public val here, unlike the private view fields in most of the other presenters.
 */
class BindPhonePresenter(val iBindPhone: IBindPhone) : BindPhoneModule.BingdPhoneListener {
    override fun onSmsListener(getSmsBean: GetSmsBean) {
        iBindPhone.getSmsCode(getSmsBean)
    }

    override fun showLoading() {
        iBindPhone.showLoading()
    }

    override fun onBindListener(bindPhoneBean: BindPhoneBean) {
        iBindPhone.bindPhone(bindPhoneBean)
    }

    private val bindPhoneModule=BindPhoneModule()

    fun bindPhone(params: HttpParams){
        bindPhoneModule.bindPhone(params,this)
    }

    fun getSms(params: HttpParams){
        bindPhoneModule.getSms(params,this)
    }

}
