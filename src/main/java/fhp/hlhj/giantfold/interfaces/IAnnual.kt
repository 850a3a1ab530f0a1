/*
 * Declares a loading hook and an onResp callback that receives an EFBean result.
 */
package fhp.hlhj.giantfold.interfaces

import fhp.hlhj.giantfold.javaBean.EFBean

interface IAnnual {
    fun showLoading()
    fun onResp(efBean: EFBean)
}
