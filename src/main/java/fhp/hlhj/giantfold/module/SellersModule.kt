/*
 * Loads the seller list and a merchant's details through one shared onLoadSellerListener; each
 * request passes its parsed bean to its own callback, and failures are only printed.
 */
package fhp.hlhj.giantfold.module

import com.lzy.okgo.model.HttpParams

import fhp.hlhj.giantfold.javaBean.MerchantBean
import fhp.hlhj.giantfold.javaBean.SellersBean
import fhp.hlhj.giantfold.network.UrlApis

class SellersModule {
    interface onLoadSellerListener {
        fun showLoading()
        fun getSellers(sellersBean:SellersBean)
        fun getMerchants(merchantBean: MerchantBean)
    }

    fun getSellers(listener: onLoadSellerListener) {
        UrlApis.getSellers()
                .doOnSubscribe {
                    listener.showLoading()
                }
                .subscribe({
                    listener.getSellers(it)
                }, { it.printStackTrace() })
    }

    /**
     * Unlike getSellers, this call never triggers showLoading, so the listener is only ever told
     * about the result through getMerchants.
     */
    fun getMerchantDetail(params:HttpParams,listener: onLoadSellerListener){
        UrlApis.getMerchantDetail(params)
                .subscribe({
                    listener.getMerchants(it)
                }, { it.printStackTrace() })
    }
}
