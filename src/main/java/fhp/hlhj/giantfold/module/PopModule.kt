/*
 * Fetches pop-up data for a scenario: getPop builds its own request parameters and passes the
 * YxBean result to a listener built on BaseModuleInterface.
 */
package fhp.hlhj.giantfold.module

import com.lzy.okgo.model.HttpParams

import fhp.hlhj.giantfold.interfaces.BaseModuleInterface
import fhp.hlhj.giantfold.javaBean.YxBean
import fhp.hlhj.giantfold.network.UrlApis

class PopModule {
    interface OnPopResp : BaseModuleInterface<YxBean>

    fun getPop(scenario: String, onPopResp: OnPopResp) {
        var params = HttpParams()
        /**
         * The scenario goes out unchanged under the "scenario" key; an empty string is not checked
         * or rejected here.
         */
        params.put("scenario", scenario)
        /**
         * showLoading runs before onResp; a failure is only printed.
         */
        UrlApis.getPop(params)
                .doOnSubscribe {
                    onPopResp.showLoading()
                }.subscribe({
                    onPopResp.onResp(it)
                }, { it.printStackTrace() })
    }
}
