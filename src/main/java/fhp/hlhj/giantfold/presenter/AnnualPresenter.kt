/*
 * Sends getEf requests to one AnnualModule instance and acts as its listener, forwarding the
 * loading signal and each EFBean response to the IAnnual view.
 */
package fhp.hlhj.giantfold.presenter

import com.lzy.okgo.model.HttpParams
import fhp.hlhj.giantfold.interfaces.IAnnual
import fhp.hlhj.giantfold.javaBean.EFBean
import fhp.hlhj.giantfold.module.AnnualModule

class AnnualPresenter(
        private val iAnnual:IAnnual
)
    :AnnualModule.onAnnualListener {

    private val module=AnnualModule()

    override fun showLoading() {
        iAnnual.showLoading()
    }

    override fun onResp(efBean: EFBean) {
        iAnnual.onResp(efBean)
    }


    fun getEf(params:HttpParams){
        module.getEf(params,this)
    }

}
