package fhp.hlhj.giantfold.module

import com.lzy.okgo.model.HttpParams
import fhp.hlhj.giantfold.interfaces.BaseModuleInterface
import fhp.hlhj.giantfold.javaBean.SuperSearchBean
import fhp.hlhj.giantfold.network.UrlApis

class SuperSearchModule {
    interface OnsuperSearchResp : BaseModuleInterface<SuperSearchBean>

    /**
     * Sends the caller-built params as they are; the response goes to onResp.
     */
    fun superSeach(params: HttpParams, listner: OnsuperSearchResp) {
        UrlApis.superSearch(params)
                .doOnSubscribe {
                }
                .subscribe({
                    listner.onResp(it)
                }, { it.printStackTrace() })
    }
}
