/*
 * Declares a loading hook, a getSMS callback with a GetSmsBean, and an smsOk callback that
 * receives a ForgetBean.
 */
package fhp.hlhj.giantfold.interfaces

import fhp.hlhj.giantfold.javaBean.ForgetBean
import fhp.hlhj.giantfold.javaBean.GetSmsBean

interface IForget {
    fun showLoading()
    fun getSMS(getSmsBean: GetSmsBean)
    fun smsOk(forgetBean: ForgetBean)
}
