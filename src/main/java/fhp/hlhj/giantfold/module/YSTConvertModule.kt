/*
 * Runs ystConvert with the goods id, aid, sid and session, and passes the YSTBean result to
 * onResp.
 */
package fhp.hlhj.giantfold.module

import fhp.hlhj.giantfold.interfaces.BaseModuleInterface
import fhp.hlhj.giantfold.javaBean.YSTBean
import fhp.hlhj.giantfold.network.UrlApis
import fhp.hlhj.giantfold.utils.MyUtils

class YSTConvertModule {
    interface OnYSTResp : BaseModuleInterface<YSTBean>

    fun ystConvert(goodId: String,
            aid: String,
            sid: String,
            session: String, listner: OnYSTResp) {
        UrlApis.ystConvert(goodId, aid, sid, session)
                .doOnSubscribe {
                }
                .subscribe(
                        { data ->
                            listner.onResp(data)
                        }) {
                    // Any failure ends in a fixed toast only; onResp is not called, and no loading
                    // callback exists here.
                    MyUtils.toast("未知错误")
                }
    }
}
