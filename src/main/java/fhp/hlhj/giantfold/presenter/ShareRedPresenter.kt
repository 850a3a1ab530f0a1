/*
 * Sends share parameters to ShareRedModule, with this presenter as the listener, and hands the
 * BaseBean reply to IShareRed.onShareRedResp. The module's showLoading callback is not passed on
 * to the view.
 */
package fhp.hlhj.giantfold.presenter

import com.lzy.okgo.model.HttpParams
import fhp.hlhj.giantfold.interfaces.IShareRed
import fhp.hlhj.giantfold.javaBean.BaseBean
import fhp.hlhj.giantfold.module.ShareRedModule

class ShareRedPresenter(private val iShare: IShareRed) : ShareRedModule.OnShareRedResp {

    private val module: ShareRedModule

    init {
        this.module = ShareRedModule()
    }

    fun shareRed(params: HttpParams) {
        module.shareRed(params, this)
    }

    override fun showLoading() {

    }

    override fun onResp(t: BaseBean) {
        iShare.onShareRedResp(t)
    }
}
