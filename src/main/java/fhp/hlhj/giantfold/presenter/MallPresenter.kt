/*
 * Serves an IMall view with two requests over one MallModule. getMall and getGoods both register
 * this presenter as listener. Results arrive through onMallListener with a MallBean or
 * onGoodsListenr with a GoodListBean, and each is relayed to the view along with showLoading.
 */
package fhp.hlhj.giantfold.presenter

import com.lzy.okgo.model.HttpParams

import fhp.hlhj.giantfold.interfaces.IMall
import fhp.hlhj.giantfold.javaBean.GoodListBean
import fhp.hlhj.giantfold.javaBean.MallBean
import fhp.hlhj.giantfold.module.MallModule

class MallPresenter : MallModule.MallListener {
    private val iMall:IMall
    private val mallModule:MallModule

    constructor(iMall: IMall) {
        this.iMall = iMall
        mallModule = MallModule()
    }

    /**
     * This is only a view call and makes no module request.
     */
    fun setItemclick() {
        iMall.setItemClick()
    }

    override fun onMallListener(mallBean: MallBean) {
        iMall.getMall(mallBean)
    }

    override fun onGoodsListenr(goodListBean: GoodListBean) {
        iMall.getGoodsList(goodListBean)
    }

    fun getMall(params: HttpParams){
        mallModule.getMall(params,this)
    }

    fun getGoods(params: HttpParams){
        mallModule.getGood(params,this)
    }

    override fun showLoading() {
        iMall.showLoading()
    }
}
