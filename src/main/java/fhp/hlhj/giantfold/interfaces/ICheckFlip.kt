/*
 * Declares one callback that receives a CheckFlipBean; it has no loading hook.
 */
package fhp.hlhj.giantfold.interfaces

import fhp.hlhj.giantfold.javaBean.CheckFlipBean

interface ICheckFlip {
    fun checkFlip(checkFlipBean: CheckFlipBean)
}
