/*
 * Declares a loading hook, separate callbacks for ShakeRedBean and ShakeRedListBean results, and a
 * setRecycler hook that takes no arguments.
 */
package fhp.hlhj.giantfold.interfaces

import fhp.hlhj.giantfold.javaBean.ShakeRedBean
import fhp.hlhj.giantfold.javaBean.ShakeRedListBean

interface IShakeRed {
    fun showLoading()
    fun onResp(shakeRedBean: ShakeRedBean)
    fun setRecycler()
    fun onListResp(shakeRedListBean: ShakeRedListBean)
}
