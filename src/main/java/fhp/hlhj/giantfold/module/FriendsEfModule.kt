package fhp.hlhj.giantfold.module

import com.lzy.okgo.model.HttpParams
import fhp.hlhj.giantfold.javaBean.FriendsEFBean
import fhp.hlhj.giantfold.network.UrlApis

/**
 * Describe:Model层
 */

class FriendsEfModule {


    /**
     * A failed request is only printed and skips onResp, leaving any loading state shown.
     */
    fun getFriendsEf(params: HttpParams, listener: onRespListener) {
        UrlApis.getFriendsEf(params)
                .doOnSubscribe { listener.showLoading() }
                .subscribe({ listener.onResp(it) }, { it.printStackTrace() })
    }


    interface onRespListener {
        fun showLoading()
        fun onResp(friendsEFBean: FriendsEFBean)
    }
}
