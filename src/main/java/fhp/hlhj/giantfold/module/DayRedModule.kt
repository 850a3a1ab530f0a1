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
        // A failed request is only printed: the listener has no error callback.
        UrlApis.getRed(params)
                .doOnSubscribe { listener.showLoading() }
                .subscribe({ listener.onResp(it) }, { it.printStackTrace() })
    }

    interface OnDayRedOnResp : BaseModuleInterface<GetRedBean>
}
