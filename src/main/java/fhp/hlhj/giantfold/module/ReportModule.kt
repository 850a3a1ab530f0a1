/*
 * Sends a report request: showLoading runs when the request is subscribed, then onResp gets the
 * server's BaseBean; on failure the listener is not called and the error is only printed.
 */
package fhp.hlhj.giantfold.module

import com.lzy.okgo.model.HttpParams

import fhp.hlhj.giantfold.javaBean.BaseBean
import fhp.hlhj.giantfold.network.UrlApis

class ReportModule {
    interface onReportListener {
        fun showLoading()
        fun onResp(baseBean: BaseBean)
    }

    fun report(params: HttpParams, listener: onReportListener) {

        UrlApis.report(params)
                .doOnSubscribe {
                    listener.showLoading()
                }
                .subscribe({

                    listener.onResp(it)

                }, { it.printStackTrace() })
    }
}
