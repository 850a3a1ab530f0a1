/*
 * Loads user info with caller-supplied params, calling showLoading on subscribe and
 * onLoadInfoListener with the result.
 */
package fhp.hlhj.giantfold.module

import com.lzy.okgo.model.HttpParams
import fhp.hlhj.giantfold.javaBean.UserInfoBean
import fhp.hlhj.giantfold.network.UrlApis

class UserInfoModule {
    interface UserInfoListener{

        fun showLoading()

        fun onLoadInfoListener(userInfoBean: UserInfoBean)
    }

    fun getUser(params: HttpParams, listener: UserInfoListener){
        // Errors are only printed and neither callback runs, so nothing here follows showLoading
        // on failure.
        UrlApis.getUserInfo(params)
                .doOnSubscribe {
                    listener.showLoading()
                }
                .subscribe({
                    listener.onLoadInfoListener(it)
                }, { it.printStackTrace() })
    }
}
