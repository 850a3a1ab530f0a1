/*
 * Declares the loading hook showLoaing, an onError callback with an ErroBean, getTaoKl and getKey
 * result callbacks, a getToken callback with a String, and a no-argument checkBoard hook.
 */
package fhp.hlhj.giantfold.interfaces

import fhp.hlhj.giantfold.javaBean.ErroBean
import fhp.hlhj.giantfold.javaBean.GetKeyBean
import fhp.hlhj.giantfold.javaBean.TaoKLBean

interface IMain {
    fun showLoaing()
    fun getTaoKl(taoKLBean: TaoKLBean)
    fun onError(erroBean: ErroBean)
    fun checkBoard()
    fun getKey(getKeyBean: GetKeyBean)
    fun getToken(token: String)
}
