/*
 * Loads MessageListBean data: showLoading fires on subscribe, a success goes to onResp, and a
 * failure is only printed, leaving the listener without a callback.
 */
package fhp.hlhj.giantfold.module

import com.lzy.okgo.model.HttpParams
import fhp.hlhj.giantfold.interfaces.BaseModuleInterface
import fhp.hlhj.giantfold.javaBean.MessageListBean
import fhp.hlhj.giantfold.network.UrlApis

class MessageListModule {
    fun getMsgList(params: HttpParams, listener: OnMsgListResp) {
        UrlApis.getMessageList(params)
                .doOnSubscribe { listener.showLoading() }
                .subscribe({ data -> listener.onResp(data) }, { it.printStackTrace() })
    }

    interface OnMsgListResp : BaseModuleInterface<MessageListBean>
}
