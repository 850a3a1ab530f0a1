package fhp.hlhj.giantfold.module

import com.lzy.okgo.model.HttpParams
import fhp.hlhj.giantfold.interfaces.BaseModuleInterface
import fhp.hlhj.giantfold.javaBean.BaseBean
import fhp.hlhj.giantfold.network.UrlApis

class SendImgModule {

    fun sendImg(params: HttpParams, listener: OnSendResp) {
        // A failed request is only printed: the listener has no error callback.
        UrlApis.sendImg(params)
                .doOnSubscribe {
                }
                .subscribe({
                    listener.onResp(it)
                }, { it.printStackTrace() })
    }

    interface OnSendResp : BaseModuleInterface<BaseBean> {

    }
}
