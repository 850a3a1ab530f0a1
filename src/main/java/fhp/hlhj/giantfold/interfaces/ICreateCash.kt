/*
 * Declares a loading hook plus a createCash callback that receives a BaseBean.
 */
package fhp.hlhj.giantfold.interfaces

import fhp.hlhj.giantfold.javaBean.BaseBean

interface ICreateCash {
    fun showLoading()
    fun createCash(baseBean: BaseBean)
}
