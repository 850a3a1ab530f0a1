/*
 * Requests a link conversion, passing the token, coupon URL, taobao_id, me and pid straight to
 * UrlApis.convertLink. It writes a log entry at subscription instead of notifying the listener,
 * then gives the ConvertLinkBean to onResp.
 */
package fhp.hlhj.giantfold.module

import fhp.hlhj.giantfold.interfaces.BaseModuleInterface
import fhp.hlhj.giantfold.javaBean.ConvertLinkBean
import fhp.hlhj.giantfold.network.UrlApis
import fhp.hlhj.giantfold.utils.LogUtil

@Suppress("DEPRECATION")
/**
 * 转链Module
 */
class ConvertLinkModule {
    interface OnLinkConverResp : BaseModuleInterface<ConvertLinkBean>

    fun convertLink(token: String, couponUrl: String, taobao_id: String, me: String, pid: String, listner: OnLinkConverResp) {
        UrlApis.convertLink(token, couponUrl, taobao_id, me, pid)
                .doOnSubscribe {
                    LogUtil.log("开始转链")
                }
                .subscribe({ data ->
                    listner.onResp(data)
                }, { it.printStackTrace() })
    }
}
