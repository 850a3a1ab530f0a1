/*
 * Declares one callback, ystConvertResp, that receives a YSTBean.
 */
package fhp.hlhj.giantfold.interfaces

import fhp.hlhj.giantfold.javaBean.YSTBean

interface IYst {
    fun ystConvertResp(ystBean: YSTBean)
}
