/*
 * Shows one card face per row, choosing the drawable from the row's layout position.
 */
package fhp.hlhj.giantfold.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import fhp.hlhj.giantfold.R

class FlipAdp(layoutId: Int, datas: ArrayList<String>)
    : BaseQuickAdapter<String, BaseViewHolder>(layoutId, datas) {
    override fun convert(helper: BaseViewHolder, item: String?) {
        // Positions 0 to 5 map to blue, green, purple, blue, yellow and purple. The string item
        // plays no part in the choice, and rows past position 5 get no image from this method.
        when (helper.layoutPosition) {
            0 -> helper.setImageResource(R.id.item_img, R.mipmap.card_front_blue)
            1 -> helper.setImageResource(R.id.item_img, R.mipmap.card_front_green)
            2 -> helper.setImageResource(R.id.item_img, R.mipmap.card_front_purple)
            3 -> helper.setImageResource(R.id.item_img, R.mipmap.card_front_blue)
            4 -> helper.setImageResource(R.id.item_img, R.mipmap.card_front_yellow)
            5 -> helper.setImageResource(R.id.item_img, R.mipmap.card_front_purple)
        }
    }
}
