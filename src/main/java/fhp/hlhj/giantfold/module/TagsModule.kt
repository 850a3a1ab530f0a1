/*
 * Requests the tag list, which takes no parameters, and passes the result to onResp; failures are
 * only printed, and the listener hears nothing.
 */
package fhp.hlhj.giantfold.module

import fhp.hlhj.giantfold.interfaces.BaseModuleInterface
import fhp.hlhj.giantfold.javaBean.TagsBean
import fhp.hlhj.giantfold.network.UrlApis

class TagsModule {
    interface OnTagListener : BaseModuleInterface<TagsBean>

    fun getTag(listener: OnTagListener){
        UrlApis.getTags().doOnSubscribe {
        }
                .subscribe({ listener.onResp(it) }, { it.printStackTrace() })
    }
}
