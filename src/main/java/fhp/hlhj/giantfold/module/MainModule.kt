/*
 * Wraps three UrlApis requests, each started by subscribing and each ending in a listener
 * callback. getToken and getKey report through IsOverListener, while getTkl borrows TaoKLModule's
 * response listener and only prints its failures.
 */
package fhp.hlhj.giantfold.module

import com.lzy.okgo.model.HttpParams
import fhp.hlhj.giantfold.interfaces.ShowLoadingListener
import fhp.hlhj.giantfold.javaBean.ErroBean
import fhp.hlhj.giantfold.javaBean.GetKeyBean
import fhp.hlhj.giantfold.network.UrlApis
import fhp.hlhj.giantfold.network.Urls
import fhp.hlhj.giantfold.utils.LogUtil

class MainModule {
    fun getToken(isOverListener: IsOverListener, showLoading: ShowLoadingListener) {
        UrlApis.initTaoke(Urls.publicUrl + Urls.getToken)

                .doOnSubscribe {
                    // showloading runs as the subscription starts, before any response arrives,
                    // and runs again if the fallback request below is made.
                    showLoading.showloading()
                }
                .subscribe({ data ->
                    LogUtil.log("data是否为空" + (data == null).toString())
                    // Only the nested token string reaches the listener; the rest of the response
                    // is dropped.
                    isOverListener.over(data.data.token)
                }, { t ->
                    LogUtil.log("错误" + t.toString())
                    t.printStackTrace()
                    // error is sent before the text request starts, and nothing from that request
                    // reaches the listener, so the caller sees this failure as final.
                    isOverListener.error(ErroBean(t.toString()))


                    // on failure, request the same url again as plain text and log the response
                    UrlApis.initTaokeStr(Urls.publicUrl + Urls.getToken)
                            .doOnSubscribe {
                                showLoading.showloading()
                            }
                            .subscribe({ str ->
                                LogUtil.log("二次获得" + str)
                            }, { it.printStackTrace() })
                })
    }

    /**
     * The whole GetKeyBean goes to keyOver; a failure goes to error.
     */
    fun getKey(params: HttpParams, isOverListener: IsOverListener) {
        UrlApis.getKey(params)
                .doOnSubscribe {
                }
                .subscribe({ data -> isOverListener.keyOver(data) }, { isOverListener.error(ErroBean(it.toString())) })
    }

    /**
     * Uses TaoKLModule's response interface, so one listener type serves both modules.
     */
    fun getTkl(params: HttpParams, listener: TaoKLModule.OnTaoKouLingResp) {
        UrlApis.tkl(params)
                .doOnSubscribe {
                }
                .subscribe({ data -> listener.onResp(data) }, { it.printStackTrace() })
    }


    /**
     * Callback set for MainModule; error is called when the token or key request fails.
     */
    interface IsOverListener {
        fun over(token: String)
        fun keyOver(getKeyBean: GetKeyBean)
        fun error(erroBean: ErroBean)
    }

}
