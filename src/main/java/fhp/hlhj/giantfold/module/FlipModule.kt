package fhp.hlhj.giantfold.module

import com.lzy.okgo.model.HttpParams
import fhp.hlhj.giantfold.javaBean.FlipBean
import fhp.hlhj.giantfold.network.UrlApis

/**
 * Describe:Model层 翻牌
 */

class FlipModule {

    /**
     * No loading callback here; a failure is only printed and never reaches the listener.
     */
    fun flip(params: HttpParams, listener: OnFlipListener) {
        UrlApis.flip(params).subscribe({ listener.onResp(it) }, { it.printStackTrace() })
    }

    interface OnFlipListener {
        fun onResp(baseBean: FlipBean)
    }
}
