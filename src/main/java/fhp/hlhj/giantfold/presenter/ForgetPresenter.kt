/*
 * Runs the forgot-password steps through one ForgetModule, with this presenter as listener: getSms
 * requests a code and the HttpParams overload of smsOk calls forget1. GetSmsBean results go to the
 * view's getSMS and ForgetBean results to its smsOk.
 */
package fhp.hlhj.giantfold.presenter

import com.lzy.okgo.model.HttpParams
import fhp.hlhj.giantfold.interfaces.IForget
import fhp.hlhj.giantfold.javaBean.ForgetBean
import fhp.hlhj.giantfold.javaBean.GetSmsBean
import fhp.hlhj.giantfold.module.ForgetModule

class ForgetPresenter(val iForget: IForget) : ForgetModule.ForgetListener{

    override fun smsOver(smsBean: GetSmsBean) {
        iForget.getSMS(smsBean)
    }


    override fun showLoading() {
        iForget.showLoading()
    }

    /**
     * This smsOk overload is the listener callback; the overload taking HttpParams starts the
     * request instead.
     */
    override fun smsOk(forgetBean: ForgetBean) {
        iForget.smsOk(forgetBean)
    }

    val forgetModule=ForgetModule()

    fun getSms(params: HttpParams){
        forgetModule.getSms(params,this)
    }

    fun smsOk(params: HttpParams){
        forgetModule.forget1(params,this)
    }

}
