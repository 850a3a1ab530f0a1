/*
 * Loads a goods list through SuperMarketListModule. A SuperMarketListBean goes to
 * IGoodsFgm.getGoods, and an ErroBean goes to onError. changeLayout and setLoadListener only call
 * the view and make no request.
 */
package fhp.hlhj.giantfold.presenter

import com.lzy.okgo.model.HttpParams
import fhp.hlhj.giantfold.interfaces.IGoodsFgm
import fhp.hlhj.giantfold.javaBean.ErroBean
import fhp.hlhj.giantfold.javaBean.SuperMarketListBean
import fhp.hlhj.giantfold.module.SuperMarketListModule

class SuperMarketListPresenter(private val iGoodsFgm: IGoodsFgm) : SuperMarketListModule.isOkListener {
    private val superMarketListModule: SuperMarketListModule

    init {
        this.superMarketListModule = SuperMarketListModule()
    }

    fun getGoods(params: HttpParams) {
        superMarketListModule.getGoods(params, this)
    }

    fun changeLayout() {
        iGoodsFgm.changeLayout()
    }

    fun setLoadListener() {
        iGoodsFgm.setLoadmorde()
    }

    /**
     * Unlike getGoods, this method takes a url from the caller and passes it to the module's
     * getNextPageGoods along with the params.
     */
    fun loadNextPage(params: HttpParams,url: String) {
        superMarketListModule.getNextPageGoods(params, this, url)
    }


    override fun showLoading() {
        iGoodsFgm.showLoading()
    }

    override fun over(superMarketListBean: SuperMarketListBean) {
        iGoodsFgm.getGoods(superMarketListBean)
    }

    override fun overNextPage(superMarketListBean: SuperMarketListBean) {

    }

    override fun erro(erro: ErroBean) {
        iGoodsFgm.onError(erro)
    }
}
