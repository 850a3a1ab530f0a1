/*
 * Fetches one product's details by goodsId through UrlApis and reports to a listener: showLoading
 * when the request is subscribed, then either over with the GoodsDetailBean or erro on failure.
 */
package fhp.hlhj.giantfold.module

import com.lzy.okgo.model.HttpParams
import fhp.hlhj.giantfold.javaBean.ErroBean
import fhp.hlhj.giantfold.javaBean.GoodsDetailBean
import fhp.hlhj.giantfold.network.UrlApis

/**
 * Describe:Model层 获取商品详情
 */

class GoodsDetailModule {


    fun getGoodsInfo(params: HttpParams, goodsId: String, goodsDetailLoadingListener: goodsDetailLoadingListener) {
        UrlApis.getGoodsDetail(params, goodsId)
                .doOnSubscribe { goodsDetailLoadingListener.showLoading() }
                .subscribe({
                    goodsDetailLoadingListener.over(it)
                }, {
                    // The throwable is reduced to its toString text, so the listener gets neither
                    // the stack trace nor the exception object.
                    goodsDetailLoadingListener.erro(ErroBean(it.toString()))
                })

    }

    interface goodsDetailLoadingListener {
        fun showLoading()

        fun over(goodsDetailBean: GoodsDetailBean)
        /**
         * Called when the request fails.
         */
        fun erro(erro: ErroBean)
    }
}
