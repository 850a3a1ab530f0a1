/*
 * Declares a loading hook plus a getmerchant callback that receives a MerchantBean.
 */
package fhp.hlhj.giantfold.interfaces

import fhp.hlhj.giantfold.javaBean.MerchantBean

interface IMerchant {
    fun showLoading()
    fun getmerchant(merchantBean: MerchantBean)
}
