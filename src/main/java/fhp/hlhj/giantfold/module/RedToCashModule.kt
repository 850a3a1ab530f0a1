package fhp.hlhj.giantfold.module

import com.lzy.okgo.model.HttpParams

import fhp.hlhj.giantfold.interfaces.BaseModuleInterface
import fhp.hlhj.giantfold.javaBean.BaseBean
import fhp.hlhj.giantfold.network.UrlApis

class RedToCashModule {
    interface OnRedToCashResp : BaseModuleInterface<BaseBean>

    /**
     * Calls showLoading on subscribe and passes the server's base response to onResp; a failure
     * is only printed, as the listener has no error callback.
     */
    fun redToCash(params: HttpParams, listener: OnRedToCashResp) {

        UrlApis.redToCash(params).doOnSubscribe({ listener.showLoading() })
                .subscribe({ listener.onResp(it) }, { it.printStackTrace() })
    }
}
