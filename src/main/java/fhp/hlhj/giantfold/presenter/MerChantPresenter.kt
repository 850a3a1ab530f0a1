/*
 * Loads merchant data. getMerchant gives params to MerChantModule with this presenter as listener,
 * and the module's showLoading and onResp callbacks are passed to the IMerchant view.
 */
package fhp.hlhj.giantfold.presenter

import com.lzy.okgo.model.HttpParams

import fhp.hlhj.giantfold.interfaces.IMerchant
import fhp.hlhj.giantfold.javaBean.MerchantBean
import fhp.hlhj.giantfold.module.MerChantModule

class MerChantPresenter : MerChantModule.OnMerChantResp{
    /**
     * The MerchantBean goes to the view's getmerchant method.
     */
    override fun onResp(t: MerchantBean) {
        iMerchant.getmerchant(t)
    }

    override fun showLoading() {
        iMerchant.showLoading()
    }

    private val iMerchant:IMerchant
    private val module: MerChantModule

    constructor(iMerchant: IMerchant) {
        this.iMerchant = iMerchant
        module = MerChantModule()
    }

    fun getMerchant(params: HttpParams){
        module.getMerchants(params,this)
    }
}
