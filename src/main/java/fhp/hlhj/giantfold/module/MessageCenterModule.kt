package fhp.hlhj.giantfold.module

import com.lzy.okgo.model.HttpParams
import fhp.hlhj.giantfold.interfaces.BaseModuleInterface
import fhp.hlhj.giantfold.javaBean.MessageCenterBean
import fhp.hlhj.giantfold.network.UrlApis

class MessageCenterModule {
    /**
     * showLoading fires on subscribe; only success reaches onResp, and errors are only printed.
     */
    fun getMessage(params: HttpParams, listener: OnMessageCenterResp) {
        UrlApis.getMessageCenter(params)
                .doOnSubscribe { listener.showLoading() }
                .subscribe({ data -> listener.onResp(data) }, { it.printStackTrace() })
    }

    interface OnMessageCenterResp : BaseModuleInterface<MessageCenterBean>
}
