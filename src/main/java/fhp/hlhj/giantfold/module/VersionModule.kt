/*
 * Fetches version data with no parameters and passes it to onResp; failures are only printed, and
 * the listener is not told.
 */
package fhp.hlhj.giantfold.module

import fhp.hlhj.giantfold.interfaces.BaseModuleInterface
import fhp.hlhj.giantfold.javaBean.VersionBean
import fhp.hlhj.giantfold.network.UrlApis

class VersionModule {
    interface OnVersionResp : BaseModuleInterface<VersionBean>

    fun getVersion(listener: OnVersionResp) {
        UrlApis.getVersion()
                .doOnSubscribe {

                }
                .subscribe({
                    listener.onResp(it)
                }, { it.printStackTrace() })
    }
}
