/*
 * Asks PopModule for a popup only when the view's judgeTime check passes, and returns the
 * resulting YxBean to the view through onResp.
 */
package fhp.hlhj.giantfold.presenter

import fhp.hlhj.giantfold.interfaces.IPop
import fhp.hlhj.giantfold.javaBean.YxBean
import fhp.hlhj.giantfold.module.PopModule

class PopPresenter(private val iAdv: IPop) : PopModule.OnPopResp {
    private val module: PopModule

    init {
        this.module = PopModule()
    }

    override fun showLoading() {

    }

    override fun onResp(t: YxBean) {
        iAdv.onResp(t)
    }

    /**
     * When judgeTime returns false, sId goes unused and no request is made.
     */
    fun judgePop(sId: String) {
        if(iAdv.judgeTime()){
            module.getPop(sId,this)
        }
    }
}
