package fhp.hlhj.giantfold.adapter

import android.content.Context
import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.javaBean.SuperMarketListBean

/**
 * The super market's goods list: picture, title, price after the coupon, price before it (struck
 * through) and the coupon amount. A click on the row (the buy button too) goes to the item click
 * listener.
 */
class SuperMarketRcyAdp(layoutResId: Int, data: ArrayList<SuperMarketListBean.DataBean>, private val ctx: Context) :
        BaseQuickAdapter<SuperMarketListBean.DataBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: SuperMarketListBean.DataBean) {
        helper.setText(R.id.itemTitle, item.title)
        // Prices are shown as given, with only the ¥ sign added.
        helper.setText(R.id.itemPrice, "¥${item.price}")
        helper.setText(R.id.itemOldPrice, "¥${item.org_price}")
        val oldPrice = helper.getView<TextView>(R.id.itemOldPrice)
        // Set on every bind because rows reuse views. Or-ing keeps the text view's other paint
        // flags.
        oldPrice.paintFlags = oldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        helper.setText(R.id.itemCut, "券${item.quan}元")
        // The placeholder shows until the picture loads. Glide.with(ctx) ties the load to ctx's
        // lifecycle.
        Glide.with(ctx).load(item.pic).asBitmap().placeholder(R.mipmap.exp2).into(helper.getView<ImageView>(R.id.itemImg))
    }
}
