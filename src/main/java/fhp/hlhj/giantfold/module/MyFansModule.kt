package fhp.hlhj.giantfold.module

import com.lzy.okgo.model.HttpParams
import fhp.hlhj.giantfold.Contents
import fhp.hlhj.giantfold.network.UrlApis

/**
 * Model of the fans list: the nick names of the users the signed-in user invited.
 */
class MyFansModule {
    interface IsOverListener {
        fun over(datas: MutableList<String>)
        fun erro()
    }

    fun getFans(listener: IsOverListener) {
        // The list is always that of the user in Contents.userId at the time of the call.
        UrlApis.getFriendsRank(HttpParams().apply { put("user_id", Contents.userId) })
                .subscribe({
                    // Only code 200 counts as success. Any other code reaches erro(), the same as
                    // a failed request.
                    if (it.code == 200) listener.over(it.invited_users_ranking.map { fan -> fan.nick_name }.toMutableList()) else listener.erro()
                }, {
                    listener.erro()
                })
    }
}
