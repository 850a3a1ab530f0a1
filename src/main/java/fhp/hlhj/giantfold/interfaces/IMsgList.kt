/*
 * Declares a loading hook plus an onResp callback that receives a MessageListBean.
 */
package fhp.hlhj.giantfold.interfaces

import fhp.hlhj.giantfold.javaBean.MessageListBean

interface IMsgList {
    fun showLoading()
    fun onResp(messageListBean: MessageListBean)
}
