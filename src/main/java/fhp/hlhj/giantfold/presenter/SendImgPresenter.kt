/*
 * Uploads an image by passing HttpParams to SendImgModule, with this presenter as the listener.
 * The module's BaseBean reply goes back to the view through ISendImg.senImgResp.
 */
package fhp.hlhj.giantfold.presenter

import com.lzy.okgo.model.HttpParams
import fhp.hlhj.giantfold.interfaces.ISendImg
import fhp.hlhj.giantfold.javaBean.BaseBean
import fhp.hlhj.giantfold.module.SendImgModule

class SendImgPresenter(private val iSendImg: ISendImg) : SendImgModule.OnSendResp {

    private val module: SendImgModule

    init {
        this.module = SendImgModule()
    }

    fun sendImg(params: HttpParams) {
        module.sendImg(params,this)
    }

    override fun showLoading() {
        TODO("not implemented")
    }

    override fun onResp(t: BaseBean) {
        iSendImg.senImgResp(t)
    }
}
