/*
 * Loads a goods list and its further pages, reporting to an isOkListener. The first page calls
 * showLoading and, on failure, shows a toast and passes a new ErroBean to erro. Later pages give
 * no loading or error callback, only a log line.
 */
package fhp.hlhj.giantfold.module

import com.lzy.okgo.model.HttpParams
import fhp.hlhj.giantfold.javaBean.ErroBean
import fhp.hlhj.giantfold.javaBean.SuperMarketListBean
import fhp.hlhj.giantfold.network.UrlApis
import fhp.hlhj.giantfold.utils.LogUtil
import fhp.hlhj.giantfold.utils.MyUtils

class SuperMarketListModule {
    fun getGoods(params: HttpParams,isOkListener: isOkListener){
        UrlApis.getGoods(params)
                .doOnSubscribe {
                    isOkListener.showLoading()
                }
                .subscribe({
                    isOkListener.over(it)
                },{
                    MyUtils.toast("未知错误")
                    isOkListener.erro(ErroBean())
                })
    }

    /**
     * url is passed to getGoodsNextPage along with params. Results go to overNextPage, so the
     * caller handles them apart from the first page's over.
     */
    fun getNextPageGoods(params: HttpParams,isOkListener: isOkListener,url:String){
        UrlApis.getGoodsNextPage(params,url)
                .doOnSubscribe {

                }
                .subscribe({
                    isOkListener.overNextPage(it)
                },{
                    LogUtil.log("错误")
                })
    }
    interface isOkListener{
        fun showLoading()
        fun over(superMarketListBean: SuperMarketListBean)
        fun overNextPage(superMarketListBean: SuperMarketListBean)
        fun erro(erro: ErroBean)
    }
}
