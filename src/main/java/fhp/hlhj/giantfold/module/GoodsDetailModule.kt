package fhp.hlhj.giantfold.module

import com.lzy.okgo.model.HttpParams
import fhp.hlhj.giantfold.javaBean.ErroBean
import fhp.hlhj.giantfold.javaBean.GoodsDetailBean
import fhp.hlhj.giantfold.network.UrlApis

/**
 * Describe:Model层 获取商品详情
 */

class GoodsDetailModule {


    /**
     * goodsId is passed separately from params to getGoodsDetail.
     */
    fun getGoodsInfo(params: HttpParams, goodsId: String, goodsDetailLoadingListener: goodsDetailLoadingListener) {
        UrlApis.getGoodsDetail(params, goodsId)
                .doOnSubscribe { goodsDetailLoadingListener.showLoading() }
                .subscribe({
                    // Only the success path calls the listener; the empty error handler swallows
                    // failures.
                    goodsDetailLoadingListener.over(it)
                }, {

                })

    }

    interface goodsDetailLoadingListener {
        fun showLoading()

        fun over(goodsDetailBean: GoodsDetailBean)
        /**
         * erro is declared but this module never calls it.
         */
        fun erro(erro: ErroBean)
    }
}
