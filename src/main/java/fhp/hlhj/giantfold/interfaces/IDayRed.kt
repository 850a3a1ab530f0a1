/*
 * Declares a loading hook plus an onResp callback that receives a GetRedBean.
 */
package fhp.hlhj.giantfold.interfaces

import fhp.hlhj.giantfold.javaBean.GetRedBean

interface IDayRed {
    fun showLoading()
    fun onResp(getRedBean: GetRedBean)
}
