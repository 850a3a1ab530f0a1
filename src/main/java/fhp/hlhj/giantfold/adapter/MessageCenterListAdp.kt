/*
 * Shows exactly two message-category rows, system and activity, both taken from one
 * MessageCenterBean. The bean holds each category's unread count and latest message in its 1 and 2
 * fields. convert picks the icon, label and fields by layout position, and getItemCount is fixed
 * at two whatever the size of the data list.
 */
package fhp.hlhj.giantfold.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.javaBean.MessageCenterBean

class MessageCenterListAdp(layoutId: Int, data: List<MessageCenterBean>): BaseQuickAdapter<MessageCenterBean, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder?, item: MessageCenterBean?) {
        // The row kind comes from the layout position, not from the item; row 1 reads the *2
        // fields of the first item too, as there may be no second one.
        val position = helper?.layoutPosition
        // Position 0 binds the system category from the bean passed for this row.
        if (position == 0) {
            helper!!.setImageResource(R.id.icon, R.mipmap.xiaoxizhongxin_xx)
            helper!!.setText(R.id.itemType, "系统消息")
            helper!!.setText(R.id.tvUnread, item?.unread_count1.toString())
            val title = item?.latestMessage1?.title
            helper!!.setText(R.id.itemTittle, title)
            val sentTime = item?.latestMessage1?.sent_time
            helper!!.setText(R.id.itemTime, sentTime)
            val message = item?.latestMessage1?.message
            helper!!.setText(R.id.itemMsg, message)
        } else if (position == 1) {
            // Shadows the item parameter, so row 1 is bound from the bean at index 0 and its *2
            // fields.
            val item = getItem(0)
            helper!!.setImageResource(R.id.icon, R.mipmap.xiaoxizhongxin_hdxx)
            helper!!.setText(R.id.itemType, "活动消息")
            helper!!.setText(R.id.tvUnread, item?.unread_count2.toString())
            val title = item?.latestMessage2?.title
            helper!!.setText(R.id.itemTittle, title)
            val sentTime = item?.latestMessage2?.sent_time
            helper!!.setText(R.id.itemTime, sentTime)
            val message = item?.latestMessage2?.message
            helper!!.setText(R.id.itemMsg, message)
        }
    }

    /**
     * Always two rows, so the list size never changes the row count.
     */
    override fun getItemCount(): Int = 2
}
