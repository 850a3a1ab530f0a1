/*
 * Fetches TittleBean data through UrlApis.getFirst. Each method calls showLoading when its request
 * subscribes and passes a success to its own listener callback. Failures are only printed, so the
 * listener hears nothing after showLoading.
 */
package fhp.hlhj.giantfold.module

import com.lzy.okgo.model.HttpParams
import fhp.hlhj.giantfold.javaBean.TittleBean
import fhp.hlhj.giantfold.network.UrlApis

class SpendBuyModule {

    fun getTittles(params: HttpParams, listener: SpendBuyListener) {
        UrlApis.getFirst(params)
                .doOnSubscribe {
                    listener.showLoading()
                }
                .subscribe({
                    listener.onTittleListener(it)
                }
                        , {
                    it.printStackTrace()
                })
    }

    /**
     * Sends the same getFirst request as getTittles, and only the callback differs. Any difference
     * in the response rests on the params passed in.
     */
    fun getfindGoods(params: HttpParams, listener: SpendBuyListener) {
        UrlApis.getFirst(params)
                .doOnSubscribe {
                    listener.showLoading()
                }
                .subscribe({
                    listener.onFindGoodsListener(it)
                }
                        , {
                    it.printStackTrace()
                })
    }

    interface SpendBuyListener {
        fun showLoading()
        fun onTittleListener(tittleBean: TittleBean)
        fun onFindGoodsListener(tittleBean: TittleBean)
    }
}
