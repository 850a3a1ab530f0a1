/*
 * Declares two callbacks, createOrder and changeOrder, both receiving a BaseBean; it has no
 * loading hook.
 */
package fhp.hlhj.giantfold.interfaces

import fhp.hlhj.giantfold.javaBean.BaseBean

interface ICreateOrder {
    fun createOrder(baseBean: BaseBean)
    fun changeOrder(baseBean: BaseBean)
}
