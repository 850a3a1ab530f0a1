package fhp.hlhj.giantfold.module

import com.lzy.okgo.model.HttpParams
import fhp.hlhj.giantfold.javaBean.FriendsRankBean
import fhp.hlhj.giantfold.network.UrlApis

/**
 * Describe:Model层 排名
 */

class FriendsRankModule {
    /**
     * showLoading runs on subscribe; onResp only on success; a failure is only printed.
     */
    fun getFriendsRank(params: HttpParams, listener: onLoadRankListener) {
        UrlApis.getFriendsRank(params)
                .doOnSubscribe { listener.showLoading() }
                .subscribe({ listener.onResp(it) }, { it.printStackTrace() })
    }

    interface onLoadRankListener {
        fun showLoading()
        fun onResp(friendsRankBean: FriendsRankBean)
    }
}
