/*
 * Feeds a ranking ListView from one FriendsRankBean, where the type field picks the list: 1 reads
 * global_ranking and 2 reads invited_users_ranking. getCount, getItem and getView all branch on
 * the same type, so the count matches the list being drawn, and any other type gives zero rows.
 * Each row shows an avatar, nickname, earnings and a place marker. Because type is a public var, a
 * caller that changes it needs notifyDataSetChanged before the count and rows follow.
 */
package fhp.hlhj.giantfold.adapter

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.bumptech.glide.Glide

import de.hdodenhof.circleimageview.CircleImageView

import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.javaBean.FriendsRankBean
import fhp.hlhj.giantfold.network.Urls

import java.text.DecimalFormat

/**
 * 描述:好友排行adp
 */
class FriendsRankAdp(private val context: Context, private val data: FriendsRankBean, var type: Int) : BaseAdapter() {
    /**
     * Rows are recycled through convertView. For types 1 and 2 every field below is rewritten,
     * including the rank badge, so nothing from the row's earlier position stays.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var converView = convertView
        if (converView == null) {
            converView = LayoutInflater.from(context).inflate(R.layout.friend_rank_item, null)
        }
        val itemIcon = converView?.findViewById<CircleImageView>(R.id.itemImg)
        val itemRank = converView?.findViewById<TextView>(R.id.itemRank)
        val itemId = converView?.findViewById<TextView>(R.id.itemId)
        val itemNum = converView?.findViewById<TextView>(R.id.itemNum)
        when (type) {
            1 -> {
                val rankingBean = data.global_ranking[position]
                // The pattern 0.000 gives three decimals, so earnings "15.2" shows as 15.200 and
                // "0.12345" shows as 0.123.
                val format=DecimalFormat("0.000")
                itemNum?.text = format.format(rankingBean.earnings_accumulated.toDouble()).toString()
                itemId?.text = rankingBean.nick_name
                // The avatar URL is the base URL, a slash, savepath and savename. The placeholder
                // icon covers the image while it loads.
                Glide.with(context).load(Urls.baseUrl + "/" + rankingBean.savepath + rankingBean.savename).asBitmap()
                        .placeholder(R.mipmap.placeholdericon)
                        .dontAnimate()
                        .into(itemIcon)
            }
            2 -> {
                // Same steps as type 1, but reading from the invited users list. Position indexes
                // that list, which getCount sized for type 2.
                val rankingBean = data.invited_users_ranking[position]
                val format=DecimalFormat("0.000")
                itemNum?.text = format.format(rankingBean.earnings_accumulated.toDouble()).toString()
                itemId?.text = rankingBean.nick_name
                Glide.with(context).load(Urls.baseUrl + "/" + rankingBean.savepath + rankingBean.savename).asBitmap()
                        .placeholder(R.mipmap.placeholdericon)
                        .dontAnimate()
                        .into(itemIcon)
            }
        }
        // The first three places show a badge image with empty text instead of a number; from
        // the fourth row on, the place number is shown.
        when (position) {
            // Position 0 gets the first badge, 1 the second and 2 the third.
            0 -> {
                itemRank?.text = ""
                itemRank?.setBackgroundResource(R.mipmap.fenxiagn_jinp)
            }
            1 -> {
                itemRank?.text = ""
                itemRank?.setBackgroundResource(R.mipmap.fenxiagn_tp)
            }
            2 -> {
                itemRank?.text = ""
                itemRank?.setBackgroundResource(R.mipmap.fenxiagn_ss)
            }
            else ->{
                // A recycled top three row drops its badge, so only the number shows.
                itemRank?.text=(position + 1).toString()
                // Resource id 0 clears the background. For example, position 5 shows the text 6 on
                // a plain background.
                itemRank?.setBackgroundResource(0)
            }
        }
        return converView
    }

    override fun getItem(position: Int): Any {
        // Returns the bean from the list the type selects. An unknown type yields the Int 0
        // instead of a bean, though getCount then reports no rows.
        return when (type) {
            1 -> data.global_ranking[position]
            2 -> data.invited_users_ranking[position]
            else -> 0
        }
    }

    override fun getItemId(position: Int): Long = position.toLong()
    override fun getCount(): Int {
        return when (type) {
            1 ->data.global_ranking.size
            2 ->data.invited_users_ranking.size
            else -> { 0
            }
        }
    }

    /**
     * 用tag中的SparseArray缓存子View
     */
    fun <T : View> View.findViewOften(viewId: Int): T {
        // Uses the same tag cache as the other adapters: one findViewById per id per row view,
        // with later lookups served from the SparseArray.
        val viewHolder: SparseArray<View> = tag as? SparseArray<View> ?: SparseArray()
        tag = viewHolder
        var childView: View? = viewHolder.get(viewId)
        if (childView == null) {
            childView = findViewById(viewId)
            viewHolder.put(viewId, childView)
        }
        return childView as T
    }

}
