/*
 * Declares a loading hook plus a bindAli callback that receives a BaseBean result.
 */
package fhp.hlhj.giantfold.interfaces

import fhp.hlhj.giantfold.javaBean.BaseBean

interface IBindAli {
    fun showLoading()
    fun bindAli(baseBean: BaseBean)
}
