package fhp.hlhj.giantfold.presenter

import com.lzy.okgo.model.HttpParams
import fhp.hlhj.giantfold.interfaces.IUser
import fhp.hlhj.giantfold.javaBean.UserInfoBean
import fhp.hlhj.giantfold.module.UserInfoModule

/**
 * Relays UserInfoModule results to the IUser view.
 */
class UserPresenter(private val iUser: IUser) : UserInfoModule.UserInfoListener {
    /**
     * The presenter passes itself as the listener, so the module's results come back through the
     * overrides below.
     */
    private val userInfoModule = UserInfoModule()

    fun getUser(params: HttpParams) {
        userInfoModule.getUser(params, this)
    }

    override fun showLoading() {
        iUser.showLoading()
    }

    /**
     * Hands on the whole bean, code included; the view decides what a failed code means.
     */
    override fun onLoadInfoListener(userInfoBean: UserInfoBean) {
        iUser.getUser(userInfoBean)
    }
}
