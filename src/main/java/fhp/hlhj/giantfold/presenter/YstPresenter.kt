package fhp.hlhj.giantfold.presenter

import fhp.hlhj.giantfold.interfaces.IYst
import fhp.hlhj.giantfold.javaBean.YSTBean
import fhp.hlhj.giantfold.module.YSTConvertModule

/**
 * Relays YSTConvertModule's coupon-link conversion to the IYst view.
 */
class YstPresenter(private val iYst: IYst) : YSTConvertModule.OnYSTResp {
    private val ystConvertModule = YSTConvertModule()

    /**
     * All four values go to the module unchanged, in this order.
     */
    fun ystConvert(goodId: String, aid: String, sid: String, session: String) {
        ystConvertModule.ystConvert(goodId, aid, sid, session, this)
    }

    /**
     * Nothing is shown while the link is converted.
     */
    override fun showLoading() {
    }

    override fun onResp(t: YSTBean) {
        iYst.ystConvertResp(t)
    }
}
