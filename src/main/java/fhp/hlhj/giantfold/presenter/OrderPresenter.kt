/*
 * Creates and changes orders through one CreateOrderModule. createOder and changeOrder both
 * register this presenter as listener, and the module's onCreateListener and onChangeListner
 * results are routed to the ICreateOrder view's createOrder and changeOrder.
 */
package fhp.hlhj.giantfold.presenter

import com.lzy.okgo.model.HttpParams

import fhp.hlhj.giantfold.interfaces.ICreateOrder
import fhp.hlhj.giantfold.javaBean.BaseBean
import fhp.hlhj.giantfold.module.CreateOrderModule

class OrderPresenter : CreateOrderModule.OnOrderCreateListener {
    /**
     * Both callbacks carry a BaseBean, so which view method receives it depends only on which
     * callback the module invokes.
     */
    override fun onCreateListener(baseBean: BaseBean) {
        iCreateOrder.createOrder(baseBean)
    }

    override fun onChangeListner(baseBean: BaseBean) {
        iCreateOrder.changeOrder(baseBean)
    }

    private val iCreateOrder: ICreateOrder
    private val module: CreateOrderModule

    constructor(iCreateOrder: ICreateOrder) {
        this.iCreateOrder = iCreateOrder
        module = CreateOrderModule()
    }

    fun createOder(params: HttpParams){
        module.createOrder(params,this)
    }

    fun changeOrder(params: HttpParams){
        module.changeOrder(params,this)
    }

}
