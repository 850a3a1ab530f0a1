/*
 * Connects an IFriendsEf view to a FriendsEfModule. getFriendef passes the request params to the
 * module with this presenter as listener, and the module's showLoading and onResp callbacks are
 * forwarded to the view.
 */
package fhp.hlhj.giantfold.presenter

import com.lzy.okgo.model.HttpParams

import fhp.hlhj.giantfold.interfaces.IFriendsEf
import fhp.hlhj.giantfold.javaBean.FriendsEFBean
import fhp.hlhj.giantfold.module.FriendsEfModule

class FriendsEfPresenter : FriendsEfModule.onRespListener{
    private val iFriendsEf: IFriendsEf
    private val module: FriendsEfModule

    constructor(iFriendsEf: IFriendsEf) {
        this.iFriendsEf = iFriendsEf
        module = FriendsEfModule()
    }

    override fun onResp(friendsEFBean: FriendsEFBean) {
        iFriendsEf.onResp(friendsEFBean)
    }

    fun getFriendef(params: HttpParams) {
        module.getFriendsEf(params, this)
    }

    override fun showLoading() {
        iFriendsEf.showLoading()
    }

    /**
     * Forwards straight to the view; the module is not involved.
     */
    fun setListView() {
        iFriendsEf.setListView()
    }
}
