/*
 * Declares a loading hook plus a changePwd callback that receives a ChangePwdBean.
 */
package fhp.hlhj.giantfold.interfaces

import fhp.hlhj.giantfold.javaBean.ChangePwdBean

interface IForget2 {
    fun showLoading()
    fun changePwd(changePwdBean: ChangePwdBean)
}
