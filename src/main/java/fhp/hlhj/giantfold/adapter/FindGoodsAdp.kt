/*
 * Fills a two-column grid of goods with a picture, name and note per item. Each cell's margins are
 * set from its adapter position, so the grid's outer edges are wider than the gap between the two
 * columns.
 */
package fhp.hlhj.giantfold.adapter

import android.support.v7.widget.GridLayoutManager
import android.widget.ImageView
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.javaBean.TittleBean
import fhp.hlhj.giantfold.network.Urls

class FindGoodsAdp(val layoutId: Int, private val datas: ArrayList<TittleBean.DataBean>) :
        BaseQuickAdapter<TittleBean.DataBean, BaseViewHolder>(layoutId, datas) {
    override fun convert(helper: BaseViewHolder?, item: TittleBean.DataBean?) {
        val icon = helper?.getView<ImageView>(R.id.icon)
        Glide.with(mContext).load(Urls.baseUrl + item?.savepath + item?.savename).asBitmap().dontAnimate()
                .into(icon)
        val itemLayout = helper?.getView<RelativeLayout>(R.id.itemLayout)
        // The cast holds only when the RecyclerView uses a GridLayoutManager. The params are
        // changed in place and then set back so the layout picks them up. Margins are in pixels:
        // position 4 gives 4 % 2 = 0, so the cell gets 20 on the left and 5 on the right.
        val lp = helper!!.itemView.layoutParams as GridLayoutManager.LayoutParams
        // 左右两列设置不同的外边距
        when (helper.adapterPosition % 2) {
            0 -> lp.setMargins(20, 0, 5, 10)
            1 -> lp.setMargins(5, 0, 20, 10)
        }
        helper.itemView.layoutParams = lp
        helper.setText(R.id.itemTittle, item?.name)
        helper.setText(R.id.itemMsg, item?.note)
    }
}
