/*
 * Fetches either the seller list or one merchant's detail through a single SellersModule, which
 * uses this presenter as the listener for both requests. The getSellers callback delivers a
 * SellersBean to ISellers.getSellers, and getMerchants delivers a MerchantBean to
 * ISellers.getMerchant. The showLoading call is relayed to the view for either request.
 */
package fhp.hlhj.giantfold.presenter

import com.lzy.okgo.model.HttpParams
import fhp.hlhj.giantfold.interfaces.ISellers
import fhp.hlhj.giantfold.javaBean.MerchantBean
import fhp.hlhj.giantfold.javaBean.SellersBean
import fhp.hlhj.giantfold.module.SellersModule

class SellersPresenter(private val iSellers: ISellers) : SellersModule.onLoadSellerListener {

    private val sellerModule: SellersModule

    init {
        this.sellerModule = SellersModule()
    }

    fun getSeller() {
        sellerModule.getSellers(this)
    }

    override fun showLoading() {
        iSellers.showLoading()
    }


    override fun getSellers(sellersBean: SellersBean) {
        iSellers.getSellers(sellersBean)
    }

    fun getMerchant(params: HttpParams) {
        sellerModule.getMerchantDetail(params, this)
    }

    override fun getMerchants(merchantBean: MerchantBean) {
        iSellers.getMerchant(merchantBean)
    }
}
