/*
 * Supplies five fixed pages to a ViewPager, each inflated from one item layout and filled with a
 * hard-coded icon, title and description chosen by position. instantiateItem builds the page, adds
 * it to the container and returns the page view itself as the page key. isViewFromObject then
 * matches a view against that key, and destroyItem removes the same view when the pager drops the
 * page. getCount fixes the range at positions 0 to 4, and the when branches cover exactly those
 * positions.
 */
package fhp.hlhj.giantfold.adapter

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import fhp.hlhj.giantfold.R

/**
 * 文件名：LevelAnnualViewPagerAdp.kt
 * 包名：fhp.hlhj.giantfold.adapter
 * 描述：等级-年度五角星
 */

class LevelAnnualViewPagerAdp(private val context: Context) : PagerAdapter() {
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var rootView = LayoutInflater.from(context).inflate(R.layout.annual_pager_item, null)
        // The branches are not in numeric order: position 2 gets the consumption card, 3 the
        // usage-frequency card and 4 the sharing-frequency card.
        when (position) {
            0 -> {
                rootView.findViewById<ImageView>(R.id.img).setImageResource(R.mipmap.img_hy)
                rootView.findViewById<TextView>(R.id.itemTitle).text = "好友邀请"
                rootView.findViewById<TextView>(R.id.itemInfo).text = "您的好友邀请数量，遨游使用频次和消费情况"
            }
            1 -> {
                rootView.findViewById<ImageView>(R.id.img).setImageResource(R.mipmap.img_gw)
                rootView.findViewById<TextView>(R.id.itemTitle).text = "购物行为"
                rootView.findViewById<TextView>(R.id.itemInfo).text = "购物行为是您购物过程中体现的行为特点，过多的退款会影响得分"
            }
            3 -> {
                rootView.findViewById<ImageView>(R.id.img).setImageResource(R.mipmap.img_yq)
                rootView.findViewById<TextView>(R.id.itemTitle).text = "使用频率"
                rootView.findViewById<TextView>(R.id.itemInfo).text = "使用软件的频率及购物的频率"
            }
            4 -> {
                rootView.findViewById<ImageView>(R.id.img).setImageResource(R.mipmap.img_fx)
                rootView.findViewById<TextView>(R.id.itemTitle).text = "分享频率"
                rootView.findViewById<TextView>(R.id.itemInfo).text = "您分享软件、商品的频率，分享效果也会统计"
            }
            2 -> {
                rootView.findViewById<ImageView>(R.id.img).setImageResource(R.mipmap.img_xf)
                rootView.findViewById<TextView>(R.id.itemTitle).text = "消费能力"
                rootView.findViewById<TextView>(R.id.itemInfo).text = "您的消费品类、金额，决定您的消费力"
            }
        }
        // Adding the page here and removing it in destroyItem keeps the container holding only the
        // pages the pager currently keeps alive.
        container.addView(rootView)
        return rootView
    }

    override fun isViewFromObject(view: View?, `object`: Any?): Boolean {
        return view == `object`
    }

    override fun getCount(): Int {
        return 5
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any?) {
        container.removeView(`object` as View)
    }
}
