/*
 * Retrieves order details. getOrder hands params to OrderDetailModule with this presenter as
 * listener, and showLoading and onRsp are forwarded to the IOrderDetail view.
 */
package fhp.hlhj.giantfold.presenter

import com.lzy.okgo.model.HttpParams

import fhp.hlhj.giantfold.interfaces.IOrderDetail
import fhp.hlhj.giantfold.javaBean.OrderBean
import fhp.hlhj.giantfold.module.OrderDetailModule

class OrderDetailPresenter : OrderDetailModule.onRespListner {
    /**
     * The OrderBean is passed to the view's getOrderDetail unchanged.
     */
    override fun onRsp(orderBean: OrderBean) {
        iOrderDetail.getOrderDetail(orderBean)
    }

    override fun showLoading() {
        iOrderDetail.showLoading()
    }

    private val iOrderDetail:IOrderDetail
    private val module: OrderDetailModule

    constructor(iOrderDetail: IOrderDetail) {
        this.iOrderDetail = iOrderDetail
        module = OrderDetailModule()
    }

    fun getOrder(params: HttpParams) {
        module.getOrder(params,this)
    }
}
