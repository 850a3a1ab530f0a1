/*
 * Requests ads through AdvModule with this presenter as listener, then forwards the loading signal
 * and the resulting AdvBean to the IAdv view.
 */
package fhp.hlhj.giantfold.presenter

import com.lzy.okgo.model.HttpParams
import fhp.hlhj.giantfold.interfaces.IAdv
import fhp.hlhj.giantfold.javaBean.AdvBean
import fhp.hlhj.giantfold.module.AdvModule

class AdvPresenter(private val iAdv: IAdv):AdvModule.AdvListener {
    override fun showLoading() {
        iAdv.showLoading()
    }

    override fun onAdvListener(advBean: AdvBean) {
        iAdv.getADV(advBean)
    }

    private val advModule=AdvModule()

    fun getAdv(params: HttpParams){
        advModule.getADV(params,this)
    }
}
