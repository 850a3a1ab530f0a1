/*
 * Declares a loading hook plus two list callbacks: getGainDetailList receives a GainDetailBean and
 * getDetailList receives a CashDetailBean.
 */
package fhp.hlhj.giantfold.interfaces

import fhp.hlhj.giantfold.javaBean.CashDetailBean
import fhp.hlhj.giantfold.javaBean.GainDetailBean

interface IGainDetail {
    fun showLoading()
    fun getGainDetailList(gainDetailBean: GainDetailBean)
    fun getDetailList(getcash: CashDetailBean)
}
