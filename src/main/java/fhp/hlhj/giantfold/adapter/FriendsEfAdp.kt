/*
 * Feeds a ListView with friend entries, each showing a nickname, accumulated earnings and a round
 * avatar. getView goes through findViewOften, so each recycled row view finds its three children
 * once and then reads them from the SparseArray stored in its tag. Position serves as the item id,
 * and the list passed in is read directly on every call.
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
import fhp.hlhj.giantfold.javaBean.FriendsEFBean
import fhp.hlhj.giantfold.network.Urls

import java.text.DecimalFormat

class FriendsEfAdp(private val context: Context, private val datas:ArrayList<FriendsEFBean.DataBean>): BaseAdapter() {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var converView=convertView
        if (converView==null){
            converView=LayoutInflater.from(context)
                    .inflate(R.layout.firendsef_item,null)
        }
        val bean= datas[position]
        val itemName=converView?.findViewOften<TextView>(R.id.itemNick)
        val itemNum=converView?.findViewOften<TextView>(R.id.itemNum)
        val itemIcon=converView?.findViewOften<CircleImageView>(R.id.icon)
        itemName?.text=bean.nick_name
        // The pattern 0.00 rounds to two decimals and pads with zeros, so earnings "3.14159" shows
        // as 3.14 and "2" shows as 2.00.
        val format=DecimalFormat("0.00")
        itemNum?.text=format.format(bean.earnings_accumulated.toDouble()).toString()
        // A slash is inserted between the base URL and savepath. The placeholder icon shows until
        // the bitmap arrives.
        Glide.with(context).load(Urls.baseUrl+"/"+bean.savepath+bean.savename).asBitmap()
                .dontAnimate()
                .placeholder(R.mipmap.placeholdericon)
                .into(itemIcon)
        return converView!!
    }

    override fun getItem(position: Int): Any {
        return datas[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return datas.size
    }

    /**
     * 用tag中的SparseArray缓存子View
     */
    fun <T : View> View.findViewOften(viewId: Int): T {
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
