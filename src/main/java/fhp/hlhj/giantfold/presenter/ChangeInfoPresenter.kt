/*
 * Submits user-info changes: changeInfo passes the HttpParams to ChangeUserInfoModule and
 * registers this presenter as listener. The loading signal and the resulting ChangeInfoBean are
 * then forwarded to the IChangeInfo view.
 */
package fhp.hlhj.giantfold.presenter

import com.lzy.okgo.model.HttpParams
import fhp.hlhj.giantfold.interfaces.IChangeInfo
import fhp.hlhj.giantfold.javaBean.ChangeInfoBean
import fhp.hlhj.giantfold.module.ChangeUserInfoModule

class ChangeInfoPresenter(private val iChangeInfo: IChangeInfo): ChangeUserInfoModule.ChangeInfoListener {
    override fun showLoading() {
        iChangeInfo.showLoading()
    }

    override fun onChangeListener(changeInfoBean: ChangeInfoBean) {
        iChangeInfo.changeInfo(changeInfoBean)
    }

    private val module=ChangeUserInfoModule()

    fun changeInfo(params: HttpParams){
        module.changeInfo(params,this)
    }

}
