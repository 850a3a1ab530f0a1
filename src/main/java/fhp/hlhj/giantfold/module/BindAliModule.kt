package fhp.hlhj.giantfold.module

import com.lzy.okgo.model.HttpParams

import fhp.hlhj.giantfold.javaBean.BaseBean
import fhp.hlhj.giantfold.network.UrlApis

/**
 * 绑定支付宝model
 */
class BindAliModule {
    /**
     * subscribe here takes no error handler, so a failed bind never reaches the listener.
     */
    fun bindAli(params: HttpParams, listener: OnBindAliListener) {
        UrlApis.bindAli(params)
                .doOnSubscribe { listener.showLoading() }
                .subscribe { data -> listener.onBindListner(data) }
    }

    interface OnBindAliListener {
        fun showLoading()
        fun onBindListner(baseBean: BaseBean)
    }
}
