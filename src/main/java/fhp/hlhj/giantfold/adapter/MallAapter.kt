/*
 * Binds product entries to grid cells of a BaseQuickAdapter. convert fills the title and both
 * prices, and shows a coupon label with the price difference when both prices exist. It loads the
 * picture from pict_url or else from server paths, and sets side margins by position parity.
 */
package fhp.hlhj.giantfold.adapter

import android.support.v7.widget.GridLayoutManager
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.javaBean.GoodListBean
import fhp.hlhj.giantfold.network.Urls

/**
 * 文件名：MallAapter.kt
 * 包名：fhp.hlhj.giantfold.adapter
 */

class MallAapter(layoutResId: Int, data: ArrayList<GoodListBean.DataBean>) : BaseQuickAdapter<GoodListBean.DataBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: GoodListBean.DataBean) {
        helper.setText(R.id.title, item.name)
        helper.setText(R.id.itemPrice, item.price)
        helper.setText(R.id.itemOldPrice, item.old_price)
        if (item.old_price != null && item.price != null) {
            // Both prices are strings that must parse as numbers; toInt drops the fraction, so an
            // old price of 30 and a price of 19.5 show a reduction of 10.
            var reducePrice = item.old_price.toDouble() - item.price.toDouble()
            helper.setText(R.id.cut, "领券减${reducePrice.toInt()}")
            helper.setVisible(R.id.cut, true)
        } else {
            helper.setVisible(R.id.cut, false)
        }
        val textView = helper?.getView<TextView>(R.id.itemPrice)
        val imgIcon = helper?.getView<ImageView>(R.id.itemImg)
        // A null or empty pict_url falls back to Urls.baseUrl plus savepath and savename.
        if (item.pict_url != null && item.pict_url != "") {
            Glide.with(mContext)
                    .load(item.pict_url)
                    .asBitmap()
                    .into(imgIcon)
        } else {
            Glide.with(mContext)
                    .load(Urls.baseUrl + item.savepath + item.savename)
                    .asBitmap()
                    .into(imgIcon)
        }
        val params : GridLayoutManager.LayoutParams = helper.itemView.layoutParams as GridLayoutManager.LayoutParams
        // Even positions get a 15 px right margin and odd positions a 15 px left margin, so
        // neighbouring cells keep a gap; the cast requires GridLayoutManager params.
        if (helper.position % 2 == 0) {
            params.setMargins(0, 0, 15, 0)
        } else {
            params.setMargins(15, 0, 0, 0)
        }
        helper.itemView.layoutParams = params
    }
}
