/*
 * Extends IBase, so implementers supply showLoading and onError as well as getGoodsDetail.
 */
package fhp.hlhj.giantfold.interfaces

import fhp.hlhj.giantfold.javaBean.GoodsDetailBean

interface IGoodsDetail : IBase {
    fun getGoodsDetail(goodsDetailBean: GoodsDetailBean)
}
