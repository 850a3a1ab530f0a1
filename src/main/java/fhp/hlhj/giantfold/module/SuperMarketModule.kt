/*
 * Fetches the type list with the app key and reports through IsOverListener: showloading when the
 * request is subscribed, then over with the result or error on failure.
 */
package fhp.hlhj.giantfold.module

import com.lzy.okgo.model.HttpParams
import fhp.hlhj.giantfold.Contents
import fhp.hlhj.giantfold.javaBean.ErroBean
import fhp.hlhj.giantfold.javaBean.TypesBean
import fhp.hlhj.giantfold.network.UrlApis
import fhp.hlhj.giantfold.utils.LogUtil

class SuperMarketModule {
    interface IsOverListener {
        fun over(typesBean: TypesBean)
        fun error(erroBean: ErroBean)
        fun showloading()
    }
    fun getTypes(isOverListener: IsOverListener){
        val httpParams = HttpParams()
        httpParams.put("appkey", Contents.TKAPPKEY)
        UrlApis.getType(httpParams)
                .doOnSubscribe {
                    isOverListener.showloading()
                }
        .subscribe({
            LogUtil.log("data是否为空" +(it==null).toString())
            isOverListener.over(it)
        }, {
            // Failures are not thrown to the caller; the throwable's text is wrapped in an
            // ErroBean and handed to error instead.
            isOverListener.error(ErroBean(it.toString()))
        })
    }
}
