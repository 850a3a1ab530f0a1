package fhp.hlhj.giantfold.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import fhp.hlhj.giantfold.R

/**
 * The goods grid of the Taobao demo screen; each item is a plain string shown as the title.
 */
class TaoBaoRcyAdp(layoutResId: Int, data: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.title, item)
    }
}
