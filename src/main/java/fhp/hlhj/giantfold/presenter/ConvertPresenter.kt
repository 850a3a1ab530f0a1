/*
 * Converts a coupon link: the token, coupon URL, taobao_id, me and pid strings go to
 * ConvertLinkModule in that order. The resulting ConvertLinkBean is passed to LinkConvertResp, and
 * showLoading does nothing.
 */
package fhp.hlhj.giantfold.presenter

import fhp.hlhj.giantfold.interfaces.IConvertLink
import fhp.hlhj.giantfold.javaBean.ConvertLinkBean
import fhp.hlhj.giantfold.module.ConvertLinkModule

class ConvertPresenter(
        private val iConvertLink: IConvertLink
)
    :ConvertLinkModule.OnLinkConverResp {

    private val module=ConvertLinkModule()


    fun convertLink(token:String, couponUrl:String, taobao_id:String, me:String, pid:String){
        module.convertLink(token,couponUrl,taobao_id,me,pid,this)
    }

    override fun showLoading() {

    }

    override fun onResp(t: ConvertLinkBean) {
        iConvertLink.LinkConvertResp(t)
    }
}
