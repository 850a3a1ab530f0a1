/*
 * Submits a cash request: commitCreateCash calls the module's createCash with this presenter as
 * listener. The loading signal and the resulting BaseBean are then forwarded to the ICreateCash
 * view.
 */
package fhp.hlhj.giantfold.presenter

import com.lzy.okgo.model.HttpParams
import fhp.hlhj.giantfold.interfaces.ICreateCash
import fhp.hlhj.giantfold.javaBean.BaseBean
import fhp.hlhj.giantfold.module.CreateCashModule

class CreateCashPresenter(private val iCreateCash: ICreateCash) : CreateCashModule.onCommitListener {
    override fun showLoading() {
        iCreateCash.showLoading()
    }

    override fun onCommit(baseBean: BaseBean) {
        iCreateCash.createCash(baseBean)
    }

    private val createCashModule=CreateCashModule()

    fun commitCreateCash(params: HttpParams){
        createCashModule.createCash(params,this)
    }

}
