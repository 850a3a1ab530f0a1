/*
 * Declares a loading hook plus separate callbacks for MerchantBean and SellersBean results.
 */
package fhp.hlhj.giantfold.interfaces

import fhp.hlhj.giantfold.javaBean.MerchantBean
import fhp.hlhj.giantfold.javaBean.SellersBean

interface ISellers {
    fun showLoading()
    fun getMerchant(merchantBean: MerchantBean)
    fun getSellers(sellersBean: SellersBean)
}
