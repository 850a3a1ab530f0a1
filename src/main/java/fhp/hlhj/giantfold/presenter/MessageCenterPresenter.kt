/*
 * Fetches message-center data for an IMessageCenter view. getMessge hands params to
 * MessageCenterModule.getMessage with this presenter as listener, and showLoading and onResp are
 * relayed to the view.
 */
package fhp.hlhj.giantfold.presenter

import com.lzy.okgo.model.HttpParams

import fhp.hlhj.giantfold.interfaces.IMessageCenter
import fhp.hlhj.giantfold.javaBean.MessageCenterBean
import fhp.hlhj.giantfold.module.MessageCenterModule

class MessageCenterPresenter : MessageCenterModule.OnMessageCenterResp{
    override fun onResp(t: MessageCenterBean) {
        iMessageCenter.onResp(t)
    }

    override fun showLoading() {
        iMessageCenter.showLoading()
    }

    /**
     * Both are assigned once in the constructor, and the view reference is kept for the
     * presenter's lifetime.
     */
    private val iMessageCenter:IMessageCenter
    private val module: MessageCenterModule

    constructor(iMessageCenter: IMessageCenter) {
        this.iMessageCenter = iMessageCenter
        module = MessageCenterModule()
    }

    fun getMessge(params: HttpParams) {
        module.getMessage(params,this)
    }
}
