/*
 * Mediates between an IFriendsRank view and a FriendsRankModule. getRank hands params to the
 * module with this presenter as listener, and the module's callbacks are relayed to the view.
 */
package fhp.hlhj.giantfold.presenter

import com.lzy.okgo.model.HttpParams

import fhp.hlhj.giantfold.interfaces.IFriendsRank
import fhp.hlhj.giantfold.javaBean.FriendsRankBean
import fhp.hlhj.giantfold.module.FriendsRankModule

class FriendsRankPresenter : FriendsRankModule.onLoadRankListener {

    private val iFriendsRank: IFriendsRank
    private val moduel: FriendsRankModule

    constructor(iFriendsRank: IFriendsRank) {
        this.iFriendsRank = iFriendsRank
        moduel = FriendsRankModule()
    }

    override fun showLoading() {
        iFriendsRank.showLoading()
    }

    /**
     * A loaded rank is handed to the view's getRank method, not to an onResp method.
     */
    override fun onResp(friendsRankBean: FriendsRankBean) {
        iFriendsRank.getRank(friendsRankBean)
    }

    fun getRank(params: HttpParams) {
        moduel.getFriendsRank(params, this)
    }
}
