/*
 * Declares a loading hook, callbacks for MallBean and GoodListBean results, and a setItemClick
 * hook that takes no arguments.
 */
package fhp.hlhj.giantfold.interfaces

import fhp.hlhj.giantfold.javaBean.GoodListBean
import fhp.hlhj.giantfold.javaBean.MallBean

interface IMall {
    fun showLoading()
    fun getMall(mallBean: MallBean)
    fun getGoodsList(goodListBean: GoodListBean)
    fun setItemClick()
}
