package fhp.hlhj.giantfold.module

import com.lzy.okgo.model.HttpParams
import fhp.hlhj.giantfold.interfaces.BaseModuleInterface
import fhp.hlhj.giantfold.javaBean.BaseBean
import fhp.hlhj.giantfold.network.UrlApis

class SendImgModule {

    fun sendImg(params: HttpParams, listener: OnSendResp) {
        // Only a success handler is passed to subscribe, so a failed request never reaches the
        // listener and no error callback is made.
        UrlApis.sendImg(params)
                .doOnSubscribe {
                }
                .subscribe {
                    listener.onResp(it)
                }
    }

    interface OnSendResp : BaseModuleInterface<BaseBean> {

    }
}
