/*
 * Sends a checkFlip request for one order and one user, building the request parameters itself. It
 * reports through the shared BaseModuleInterface callbacks, showLoading and then onResp.
 */
package fhp.hlhj.giantfold.module

import com.lzy.okgo.model.HttpParams

import fhp.hlhj.giantfold.interfaces.BaseModuleInterface
import fhp.hlhj.giantfold.javaBean.CheckFlipBean
import fhp.hlhj.giantfold.network.UrlApis

class CheckFlipModule {
    interface OnCheckResp  : BaseModuleInterface<CheckFlipBean>
    @Suppress("DEPRECATION")
    fun checkFlip(order_id:String,user_id: String, listener: OnCheckResp){
        /**
         * Both ids are put in as given, so an empty string is sent as is. Errors only print a
         * stack trace.
         */
        val params = HttpParams()
        params.put("order_id",order_id)
        params.put("user_id",user_id)
        UrlApis
                .checkFlip(params)
                .doOnSubscribe {
                    listener.showLoading()
                }.subscribe({
                    data ->
                    listener.onResp(data)
                }, { it.printStackTrace() })
    }
}
