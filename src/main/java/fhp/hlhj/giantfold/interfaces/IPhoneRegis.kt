/*
 * Declares a loading hook, a getSmsCode callback with a GetSmsBean, and a regis callback with a
 * PhoneRegisBean.
 */
package fhp.hlhj.giantfold.interfaces

import fhp.hlhj.giantfold.javaBean.GetSmsBean
import fhp.hlhj.giantfold.javaBean.PhoneRegisBean

interface IPhoneRegis {
    fun showLoading()
    fun getSmsCode(getSmsBean: GetSmsBean)
    fun regis(phoneRegisBean: PhoneRegisBean)
}
