/*
 * Loads mall data and goods lists for one MallListener. Each request calls showLoading when
 * subscribed, then onMallListener or onGoodsListenr on success.
 */
package fhp.hlhj.giantfold.module

import com.lzy.okgo.model.HttpParams
import fhp.hlhj.giantfold.javaBean.GoodListBean
import fhp.hlhj.giantfold.javaBean.MallBean
import fhp.hlhj.giantfold.network.UrlApis

class MallModule {
    fun getMall(params: HttpParams, listener: MallListener) {
        UrlApis.getMall(params)
                .doOnSubscribe {
                    listener.showLoading()
                }
                .subscribe({ data ->
                    listener.onMallListener(data)
                }, { it.printStackTrace() })
    }

    /**
     * As in getMall, errors are caught and only printed, so the listener gets no result on
     * failure.
     */
    fun getGood(params: HttpParams, listener: MallListener) {
        UrlApis.getGood(params).doOnSubscribe {
            listener.showLoading()
        }
                .subscribe({ data ->
                    listener.onGoodsListenr(data)
                }, { data ->
                    data.printStackTrace()
                })
    }

    /**
     * One listener takes both results, so an implementer tells them apart by which callback fires
     * and must expect showLoading from either request.
     */
    interface MallListener {
        fun onMallListener(mallBean: MallBean)
        fun onGoodsListenr(goodListBean: GoodListBean)
        fun showLoading()
    }
}
