/*
 * Binds message records into BaseQuickAdapter rows, filling in the title, message and sent time.
 * Each record's picture is loaded with Glide from a URL made by joining Urls.baseUrl, savepath and
 * savename with no separator between them.
 */
package fhp.hlhj.giantfold.adapter

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView

import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.javaBean.MessageListBean
import fhp.hlhj.giantfold.network.Urls

class ActiveMessageListAdp(layoutId: Int, data: List<MessageListBean.DataBean>) :
        BaseQuickAdapter<MessageListBean.DataBean, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder?, item: MessageListBean.DataBean?) {
        helper?.setText(R.id.itemTittle,item?.title)
        helper?.setText(R.id.itemMsg,item?.message)
        helper?.setText(R.id.tvTime,item?.sent_time)
        val itemimg = helper?.getView<RoundedImageView>(R.id.itemImg)
        // dontAnimate shows the bitmap without a fade, so recycled rows switch images at once.
        Glide.with(mContext).load(Urls.baseUrl+item?.savepath+item?.savename)
                .asBitmap().dontAnimate()
                .into(itemimg)
    }
}
