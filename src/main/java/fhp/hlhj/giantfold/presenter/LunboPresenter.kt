/*
 * Requests LunBoBean data via LunboModule with this presenter as listener and forwards each result
 * to the ILunbo view through onResp.
 */
package fhp.hlhj.giantfold.presenter

import com.lzy.okgo.model.HttpParams

import fhp.hlhj.giantfold.interfaces.ILunbo
import fhp.hlhj.giantfold.javaBean.LunBoBean
import fhp.hlhj.giantfold.module.LunboModule

class LunboPresenter : LunboModule.OnlunBoRersp{
    override fun onResp(t: LunBoBean) {
        iLunbo.onResp(t)
    }

    override fun showLoading() {

    }

    private val iLunbo:ILunbo
    private val module: LunboModule


    constructor(iLunbo: ILunbo) {
        this.iLunbo = iLunbo
        module = LunboModule()
    }

    /**
     * The module reports back through onResp above.
     */
    fun getLunbo(params: HttpParams) {
        module.getLunbo(params,this)
    }
}
