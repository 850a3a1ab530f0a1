/*
 * Declares a loading hook, a getSelfOrders callback with a SelfOrderBean, and a setAdp hook that
 * takes no arguments.
 */
package fhp.hlhj.giantfold.interfaces

import fhp.hlhj.giantfold.javaBean.SelfOrderBean

interface ISelfOrder {
    fun showLoading()
    fun getSelfOrders(selfOrderBean: SelfOrderBean)
    fun setAdp()
}
