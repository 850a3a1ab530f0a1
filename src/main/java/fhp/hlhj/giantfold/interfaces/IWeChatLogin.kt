/*
 * Declares a loading hook plus a login callback that takes an OtherLoginBean from the module
 * package.
 */
package fhp.hlhj.giantfold.interfaces

import fhp.hlhj.giantfold.module.OtherLoginBean

interface IWeChatLogin {
    fun showLoading()
    fun login(otherLoginBean: OtherLoginBean)
}
