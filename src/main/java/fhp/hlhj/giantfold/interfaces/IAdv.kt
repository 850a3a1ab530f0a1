/*
 * Declares a loading hook and a getADV callback that receives an AdvBean.
 */
package fhp.hlhj.giantfold.interfaces

import fhp.hlhj.giantfold.javaBean.AdvBean

interface IAdv {
    fun showLoading()
    fun getADV(advBean: AdvBean)
}
