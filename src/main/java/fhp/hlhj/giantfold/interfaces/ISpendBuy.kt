/*
 * Declares a loading hook plus two callbacks, getFirst and getFindGoods, that both receive a
 * TittleBean.
 */
package fhp.hlhj.giantfold.interfaces

import fhp.hlhj.giantfold.javaBean.TittleBean

interface ISpendBuy {
    fun showLoading()
    fun getFirst(tittleBean: TittleBean)
    fun getFindGoods(tittleBean: TittleBean)

}
