/*
 * Declares one callback, senImgResp, that receives a BaseBean; it has no loading hook.
 */
package fhp.hlhj.giantfold.interfaces

import fhp.hlhj.giantfold.javaBean.BaseBean

interface ISendImg {
    fun senImgResp(baseBean: BaseBean)
}
