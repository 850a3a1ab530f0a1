package fhp.hlhj.giantfold.module

import com.lzy.okgo.model.HttpParams
import fhp.hlhj.giantfold.interfaces.BaseModuleInterface
import fhp.hlhj.giantfold.javaBean.GetRedBean
import fhp.hlhj.giantfold.network.UrlApis

/**
 * Describe:Model层 每日红包
 */

class DayRedModule {

    // 领取每日红包
    fun getRed(params: HttpParams, listener: OnDayRedOnResp) {
        // subscribe is given no error handler, so a failed request reaches RxJava's global error
        // handler instead of the listener.
        UrlApis.getRed(params)
                .doOnSubscribe { listener.showLoading() }
                .subscribe({ listener.onResp(it) })
    }

    interface OnDayRedOnResp : BaseModuleInterface<GetRedBean>
}
