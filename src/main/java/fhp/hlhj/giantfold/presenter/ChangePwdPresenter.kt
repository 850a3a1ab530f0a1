/*
 * Changes the password through ChangePwdModule. The module's startChangeing callback maps to the
 * IForget2 view's showLoading, and changeOver passes the ChangePwdBean result to the view's
 * changePwd.
 */
package fhp.hlhj.giantfold.presenter

import com.lzy.okgo.model.HttpParams
import fhp.hlhj.giantfold.interfaces.IForget2
import fhp.hlhj.giantfold.javaBean.ChangePwdBean
import fhp.hlhj.giantfold.module.ChangePwdModule

class ChangePwdPresenter(val iForget2: IForget2) : ChangePwdModule.ChangePWDListener {
    override fun startChangeing() {
        iForget2.showLoading()
    }

    override fun changeOver(changePwdBean: ChangePwdBean) {
        iForget2.changePwd(changePwdBean)
    }

    private val changePwdModule=ChangePwdModule()

    fun changePwd(params: HttpParams){
        changePwdModule.changePwd(params,this)
    }


}
