/*
 * Submits a cash request via createGetCash, calling showLoading on subscription and onCommit with
 * the BaseBean result.
 */
package fhp.hlhj.giantfold.module

import com.lzy.okgo.model.HttpParams

import fhp.hlhj.giantfold.javaBean.BaseBean
import fhp.hlhj.giantfold.network.UrlApis
import fhp.hlhj.giantfold.utils.LogUtil

@Suppress("DEPRECATION")
class CreateCashModule {
    interface onCommitListener {
        fun showLoading()
        fun onCommit(baseBean: BaseBean)
    }

    fun createCash(params: HttpParams, listener: onCommitListener) {
        // Errors are logged through LogUtil with the throwable appended to the message, and
        // onCommit is not called.
        UrlApis
                .createGetCash(params)
                .doOnSubscribe {
                    listener.showLoading()
                }.subscribe({ data -> listener.onCommit(data) },
                { ero -> LogUtil.log("错误信息" + ero) })
    }
}
