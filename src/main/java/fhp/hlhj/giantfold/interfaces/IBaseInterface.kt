/*
 * Declares a loading hook plus an onResp callback that receives a generic BaseBean response.
 */
package fhp.hlhj.giantfold.interfaces

import fhp.hlhj.giantfold.javaBean.BaseBean

interface IBaseInterface {
    fun showLoading()
    fun onResp(baseBean: BaseBean)
}
