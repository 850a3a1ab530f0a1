/*
 * Declares one callback, LinkConvertResp, that receives a ConvertLinkBean result and nothing else.
 */
package fhp.hlhj.giantfold.interfaces

import fhp.hlhj.giantfold.javaBean.ConvertLinkBean

interface IConvertLink {
    fun LinkConvertResp(convertLinkBean: ConvertLinkBean)
}
