/*
 * Loads a message list. getList passes params to MessageListModule with this presenter as
 * listener, and the module's showLoading and onResp callbacks go straight to the IMsgList view.
 */
package fhp.hlhj.giantfold.presenter

import com.lzy.okgo.model.HttpParams

import fhp.hlhj.giantfold.interfaces.IMsgList
import fhp.hlhj.giantfold.javaBean.MessageListBean
import fhp.hlhj.giantfold.module.MessageListModule

class MessageListPresenter : MessageListModule.OnMsgListResp{
    override fun onResp(t: MessageListBean) {
        iMsgList.onResp(t)
    }

    override fun showLoading() {
        iMsgList.showLoading()

    }

    private val iMsgList:IMsgList
    private val module: MessageListModule

    constructor(iMsgList: IMsgList) {
        this.iMsgList = iMsgList
        module = MessageListModule()
    }

    fun getList(params: HttpParams){
        module.getMsgList(params,this)
    }

}
