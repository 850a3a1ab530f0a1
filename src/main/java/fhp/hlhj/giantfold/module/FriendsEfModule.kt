package fhp.hlhj.giantfold.module

import com.lzy.okgo.model.HttpParams
import fhp.hlhj.giantfold.javaBean.FriendsEFBean
import fhp.hlhj.giantfold.network.UrlApis

/**
 * Describe:Model层
 */

class FriendsEfModule {


    /**
     * Without an error handler, a failed request skips onResp, leaving any loading state shown.
     */
    fun getFriendsEf(params: HttpParams, listener: onRespListener) {
        UrlApis.getFriendsEf(params)
                .doOnSubscribe { listener.showLoading() }
                .subscribe{ listener.onResp(it) }
    }


    interface onRespListener {
        fun showLoading()
        fun onResp(friendsEFBean: FriendsEFBean)
    }
}
