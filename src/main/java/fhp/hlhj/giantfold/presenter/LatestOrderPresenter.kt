/*
 * Fetches latest orders. getLatestOder hands params to LatestOrderModule with this presenter as
 * listener, and onResp passes the resulting LatestOrderBean to the ILatestOrder view.
 */
package fhp.hlhj.giantfold.presenter

import com.lzy.okgo.model.HttpParams

import fhp.hlhj.giantfold.interfaces.ILatestOrder
import fhp.hlhj.giantfold.javaBean.LatestOrderBean
import fhp.hlhj.giantfold.module.LatestOrderModule

class LatestOrderPresenter : LatestOrderModule.onRespListener{
    override fun onResp(latestOrderBean: LatestOrderBean) {
        iLatestOrder.getLastestOrder(latestOrderBean)
    }

    fun getLatestOder(params: HttpParams) {
        module.getLatestOder(params, this)
    }

    /**
     * These are declared below the methods but assigned in the constructor, so both are set before
     * any method can run.
     */
    private val iLatestOrder:ILatestOrder
    private val module: LatestOrderModule

    constructor(iLatestOrder: ILatestOrder) {
        this.iLatestOrder = iLatestOrder
        module = LatestOrderModule()
    }
}
