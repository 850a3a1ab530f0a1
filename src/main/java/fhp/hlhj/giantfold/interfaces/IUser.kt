/*
 * Declares a loading hook plus a getUser callback that receives a UserInfoBean.
 */
package fhp.hlhj.giantfold.interfaces

import fhp.hlhj.giantfold.javaBean.UserInfoBean

interface IUser {
    fun showLoading()
    fun getUser(userInfoBean: UserInfoBean)
}
