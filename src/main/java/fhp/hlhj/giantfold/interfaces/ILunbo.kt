/*
 * Declares a loading hook plus an onResp callback that receives a LunBoBean.
 */
package fhp.hlhj.giantfold.interfaces

import fhp.hlhj.giantfold.javaBean.LunBoBean

interface ILunbo {
    fun showLoading()
    fun onResp(lunBoBean: LunBoBean)
}
