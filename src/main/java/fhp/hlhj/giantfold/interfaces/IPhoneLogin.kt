/*
 * Declares a loading hook plus a login callback that receives a PhoneLoginBean.
 */
package fhp.hlhj.giantfold.interfaces

import fhp.hlhj.giantfold.javaBean.PhoneLoginBean

interface IPhoneLogin {
    fun showLoading()
    fun login(phoneLoginBean: PhoneLoginBean)
}
