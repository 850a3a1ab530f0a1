/*
 * Declares a loading hook plus an OnResp callback that receives a BaseBean result.
 */
package fhp.hlhj.giantfold.interfaces

import fhp.hlhj.giantfold.javaBean.BaseBean

interface IRedToCash {
    fun showLoading()
    fun OnResp(baseBean: BaseBean)

}
