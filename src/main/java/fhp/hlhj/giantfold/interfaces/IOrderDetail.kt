/*
 * Declares a loading hook plus a getOrderDetail callback that receives an OrderBean.
 */
package fhp.hlhj.giantfold.interfaces

import fhp.hlhj.giantfold.javaBean.OrderBean

interface IOrderDetail {
    fun showLoading()
    fun getOrderDetail(orderBean: OrderBean)
}
