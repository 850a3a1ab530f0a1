/*
 * Declares a loading hook, an onResp callback with a FriendsEFBean, and a setListView hook that
 * takes no arguments.
 */
package fhp.hlhj.giantfold.interfaces

import fhp.hlhj.giantfold.javaBean.FriendsEFBean

interface IFriendsEf {
    fun showLoading()
    fun onResp(friendsEFBean: FriendsEFBean)
    fun setListView()
}
