/*
 * Requests LunBoBean data with the given params and passes a success to the listener's onResp;
 * errors are only printed, so the listener hears nothing on failure.
 */
package fhp.hlhj.giantfold.module

import com.lzy.okgo.model.HttpParams
import fhp.hlhj.giantfold.interfaces.BaseModuleInterface
import fhp.hlhj.giantfold.javaBean.LunBoBean
import fhp.hlhj.giantfold.network.UrlApis

class LunboModule {
    fun getLunbo(params: HttpParams, listener: OnlunBoRersp) {
        UrlApis.getLunBo(params)
                .doOnSubscribe { }
                .subscribe({ data -> listener.onResp(data) }, { it.printStackTrace() })
    }

    interface OnlunBoRersp:BaseModuleInterface<LunBoBean>

}
