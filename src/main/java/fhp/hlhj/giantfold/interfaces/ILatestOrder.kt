/*
 * Declares one callback that receives a LatestOrderBean; it has no loading hook.
 */
package fhp.hlhj.giantfold.interfaces

import fhp.hlhj.giantfold.javaBean.LatestOrderBean

interface ILatestOrder {
    fun getLastestOrder(latestOrderBean: LatestOrderBean)
}
