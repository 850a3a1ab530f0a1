/*
 * Binds an Ali account: bindAli hands the HttpParams to BindAliModule with this presenter as
 * listener. The loading signal and the returned BaseBean are passed straight to the IBindAli view.
 */
package fhp.hlhj.giantfold.presenter

import com.lzy.okgo.model.HttpParams
import fhp.hlhj.giantfold.interfaces.IBindAli
import fhp.hlhj.giantfold.javaBean.BaseBean
import fhp.hlhj.giantfold.module.BindAliModule

class BindAliPresenter(
        private val iBindAli:IBindAli
)
    :BindAliModule.OnBindAliListener {

    override fun showLoading() {
        iBindAli.showLoading()
    }

    private val module= BindAliModule()

    fun bindAli(params: HttpParams){
        module.bindAli(params,this)
    }

    override fun onBindListner(baseBean: BaseBean) {
        iBindAli.bindAli(baseBean)
    }

}
