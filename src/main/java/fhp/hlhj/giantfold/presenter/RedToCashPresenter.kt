/*
 * Passes a red-to-cash request's HttpParams to RedToCashModule, with this presenter as the
 * listener. The module's showLoading call and its BaseBean result are relayed to IRedToCash, and
 * the result goes through OnResp.
 */
package fhp.hlhj.giantfold.presenter

import com.lzy.okgo.model.HttpParams
import fhp.hlhj.giantfold.interfaces.IRedToCash
import fhp.hlhj.giantfold.javaBean.BaseBean
import fhp.hlhj.giantfold.module.RedToCashModule

class RedToCashPresenter(private val iRedToCash: IRedToCash) : RedToCashModule.OnRedToCashResp {
    private val module: RedToCashModule

    init {
        this.module = RedToCashModule()
    }

    fun redToCash(params: HttpParams) {
        module.redToCash(params, this)
    }

    override fun showLoading() {
        iRedToCash.showLoading()
    }

    override fun onResp(t: BaseBean) {
        iRedToCash.OnResp(t)
    }
}
