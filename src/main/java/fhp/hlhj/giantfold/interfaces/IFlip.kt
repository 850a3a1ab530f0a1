/*
 * Declares a flip callback that receives a FlipBean, plus a setAni hook that takes no arguments.
 */
package fhp.hlhj.giantfold.interfaces

import fhp.hlhj.giantfold.javaBean.FlipBean

interface IFlip {
    fun flip(baseBean: FlipBean)
    fun setAni()
}
