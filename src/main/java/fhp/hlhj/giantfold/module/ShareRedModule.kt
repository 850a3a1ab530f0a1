package fhp.hlhj.giantfold.module

import com.lzy.okgo.model.HttpParams
import fhp.hlhj.giantfold.interfaces.BaseModuleInterface
import fhp.hlhj.giantfold.javaBean.BaseBean
import fhp.hlhj.giantfold.network.UrlApis

class ShareRedModule {
    fun shareRed(params: HttpParams, listener: OnShareRedResp) {
        // doOnSubscribe is empty and a failure is only printed, so the listener hears nothing until
        // a success response arrives.
        UrlApis.shareRed(params)
                .doOnSubscribe {}
                .subscribe({ listener.onResp(it) }, { it.printStackTrace() })
    }


    interface OnShareRedResp : BaseModuleInterface<BaseBean> {

    }
}
