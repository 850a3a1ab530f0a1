/*
 * Loads goods detail for an IGoodsDetail view. getGood passes the params and goods id to
 * GoodsDetailModule with this presenter as listener. The module reports through showLoading, over
 * with a GoodsDetailBean and erro with an ErroBean, and each is relayed to the matching view
 * method.
 */
package fhp.hlhj.giantfold.presenter

import com.lzy.okgo.model.HttpParams

import fhp.hlhj.giantfold.interfaces.IGoodsDetail
import fhp.hlhj.giantfold.javaBean.ErroBean
import fhp.hlhj.giantfold.javaBean.GoodsDetailBean
import fhp.hlhj.giantfold.module.GoodsDetailModule

class GoodsDetailPresenter : GoodsDetailModule.goodsDetailLoadingListener {
    private val iGoodsDetail: IGoodsDetail
    private val goodsDetailModule: GoodsDetailModule
    constructor(iGoodsDetail: IGoodsDetail) {
        this.iGoodsDetail = iGoodsDetail
        goodsDetailModule = GoodsDetailModule()
    }

    override fun showLoading() {
        iGoodsDetail.showLoading()
    }

    override fun over(goodsDetailBean: GoodsDetailBean) {
        iGoodsDetail.getGoodsDetail(goodsDetailBean)
    }

    override fun erro(erro: ErroBean) {
        iGoodsDetail.onError(erro)
    }

    fun getGood(params: HttpParams, goodsId: String) {
        goodsDetailModule.getGoodsInfo(params, goodsId, this)
    }

}
