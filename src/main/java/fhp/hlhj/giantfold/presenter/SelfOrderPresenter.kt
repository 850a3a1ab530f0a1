/*
 * Loads the user's own orders through SelfOrderModule and passes the SelfOrderBean to
 * ISelfOrder.getSelfOrders. Loading notices from the module go to the view's showLoading.
 */
package fhp.hlhj.giantfold.presenter

import com.lzy.okgo.model.HttpParams
import fhp.hlhj.giantfold.interfaces.ISelfOrder
import fhp.hlhj.giantfold.javaBean.SelfOrderBean
import fhp.hlhj.giantfold.module.SelfOrderModule

class SelfOrderPresenter(private val iSelfOrder: ISelfOrder) : SelfOrderModule.SelfOrderListener {

    private val module: SelfOrderModule

    init {
        this.module = SelfOrderModule()
    }

    fun getSelfOrder(params: HttpParams) {
        module.getselfOrder(params, this)
    }

    override fun showLoading() {
        iSelfOrder.showLoading()
    }

    override fun onLoadOrderListener(selfOrderBean: SelfOrderBean) {
        iSelfOrder.getSelfOrders(selfOrderBean)
    }

    /**
     * Makes no request and touches no module state; it only calls the view's setAdp.
     */
    fun setAdp() {
        iSelfOrder.setAdp()
    }
}
