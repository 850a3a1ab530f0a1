/*
 * Runs two requests on one SpendBuyModule, one for titles and one for found goods, and both
 * replies arrive as a TittleBean. Only the callback tells them apart: onTittleListener goes to
 * ISpendBuy.getFirst and onFindGoodsListener goes to getFindGoods.
 */
package fhp.hlhj.giantfold.presenter

import com.lzy.okgo.model.HttpParams
import fhp.hlhj.giantfold.interfaces.ISpendBuy
import fhp.hlhj.giantfold.javaBean.TittleBean
import fhp.hlhj.giantfold.module.SpendBuyModule

class SpendBuyPresenter(private val iSpendBuy: ISpendBuy) : SpendBuyModule.SpendBuyListener {
    private val module: SpendBuyModule

    init {
        this.module = SpendBuyModule()
    }

    fun getTittles(params: HttpParams) {
        module.getTittles(params, this)
    }

    fun getFindGoods(params: HttpParams) {
        module.getfindGoods(params, this)
    }

    override fun showLoading() {
        iSpendBuy.showLoading()
    }

    override fun onTittleListener(tittleBean: TittleBean) {
        iSpendBuy.getFirst(tittleBean)
    }

    override fun onFindGoodsListener(tittleBean: TittleBean) {
        iSpendBuy.getFindGoods(tittleBean)
    }
}
