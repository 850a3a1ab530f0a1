/*
 * Declares a loading hook plus an onResp callback that receives a MessageCenterBean.
 */
package fhp.hlhj.giantfold.interfaces

import fhp.hlhj.giantfold.javaBean.MessageCenterBean

interface IMessageCenter {
    fun showLoading()
    fun onResp(messageCenterBean: MessageCenterBean)
}
