/*
 * Declares a loading hook plus a loginOut callback that receives a LoginOutBean.
 */
package fhp.hlhj.giantfold.interfaces

import fhp.hlhj.giantfold.javaBean.LoginOutBean

interface ISettings {
    fun showLoading()
    fun loginOut(loginOutBean: LoginOutBean)
}
