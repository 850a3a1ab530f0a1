/*
 * Extends IBase and adds a getGoods callback with a SuperMarketListBean, plus the no-argument
 * hooks setLoadmorde and changeLayout.
 */
package fhp.hlhj.giantfold.interfaces

import fhp.hlhj.giantfold.javaBean.SuperMarketListBean

interface IGoodsFgm : IBase {
    fun setLoadmorde()
    fun changeLayout()
    fun getGoods(data: SuperMarketListBean)
}
