/*
 * Fetches MerchantBean data via getMerchantDetail; the listener's showLoading runs on subscribe,
 * onResp gets a success, and errors are only printed.
 */
package fhp.hlhj.giantfold.module

import com.lzy.okgo.model.HttpParams
import fhp.hlhj.giantfold.interfaces.BaseModuleInterface
import fhp.hlhj.giantfold.javaBean.MerchantBean
import fhp.hlhj.giantfold.network.UrlApis

class MerChantModule {
    fun getMerchants(params: HttpParams, listener: OnMerChantResp) {
        UrlApis.getMerchantDetail(params)
                .doOnSubscribe {
                    listener.showLoading()
                }
                .subscribe({ data ->
                    listener.onResp(data)
                }, { it.printStackTrace() })
    }

    interface OnMerChantResp : BaseModuleInterface<MerchantBean>

}
