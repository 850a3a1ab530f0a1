/*
 * Declares a loading hook plus a changeInfo callback that receives a ChangeInfoBean result.
 */
package fhp.hlhj.giantfold.interfaces

import fhp.hlhj.giantfold.javaBean.ChangeInfoBean

interface IChangeInfo {
    fun showLoading()
    fun changeInfo(changeInfoBean: ChangeInfoBean)
}
