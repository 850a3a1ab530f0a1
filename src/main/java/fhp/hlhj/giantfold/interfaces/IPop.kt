/*
 * Combines a query, judgeTime, which returns a Boolean to its caller, with an onResp callback that
 * delivers a YxBean.
 */
package fhp.hlhj.giantfold.interfaces

import fhp.hlhj.giantfold.javaBean.YxBean

interface IPop {
    fun judgeTime(): Boolean
    fun onResp(yxBean: YxBean)
}
