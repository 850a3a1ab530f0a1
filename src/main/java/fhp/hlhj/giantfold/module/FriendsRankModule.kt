package fhp.hlhj.giantfold.module

import com.lzy.okgo.model.HttpParams
import fhp.hlhj.giantfold.javaBean.FriendsRankBean
import fhp.hlhj.giantfold.network.UrlApis

/**
 * Describe:Model层 排名
 */

class FriendsRankModule {
    /**
     * showLoading runs on subscribe; onResp only on success, since no error handler is passed.
     */
    fun getFriendsRank(params: HttpParams, listener: onLoadRankListener) {
        UrlApis.getFriendsRank(params)
                .doOnSubscribe { listener.showLoading() }
                .subscribe{ listener.onResp(it) }
    }

    interface onLoadRankListener {
        fun showLoading()
        fun onResp(friendsRankBean: FriendsRankBean)
    }
}
