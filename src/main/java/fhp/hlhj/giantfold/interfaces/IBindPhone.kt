/*
 * Declares a loading hook plus separate callbacks for the SMS-code result (GetSmsBean) and the
 * binding result (BindPhoneBean).
 */
package fhp.hlhj.giantfold.interfaces

import fhp.hlhj.giantfold.javaBean.BindPhoneBean
import fhp.hlhj.giantfold.javaBean.GetSmsBean

interface IBindPhone {
    fun showLoading()
    fun getSmsCode(getSmsBean: GetSmsBean)
    fun bindPhone(bindPhoneBean: BindPhoneBean)
}
