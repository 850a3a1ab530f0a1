/*
 * Declares the loading hook showloading plus an onShareRedResp callback that receives a BaseBean.
 */
package fhp.hlhj.giantfold.interfaces

import fhp.hlhj.giantfold.javaBean.BaseBean

interface IShareRed {
    fun showloading()
    fun onShareRedResp(baseBean: BaseBean)
}
