/*
 * Declares a loading hook plus a getRank callback that receives a FriendsRankBean.
 */
package fhp.hlhj.giantfold.interfaces

import fhp.hlhj.giantfold.javaBean.FriendsRankBean

interface IFriendsRank {
    fun showLoading()
    fun getRank(friendsRankBean: FriendsRankBean)
}
