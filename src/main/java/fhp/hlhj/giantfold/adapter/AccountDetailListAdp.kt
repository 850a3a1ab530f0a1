/*
 * Feeds a ListView with one row per entry of the given list. Each row is inflated from
 * account_detail_list_item and shows the entry's tx amount and time under a fixed 提现 title. The
 * list is held by reference, so changes the caller makes show after notifyDataSetChanged, and each
 * row's position doubles as its id.
 */
package fhp.hlhj.giantfold.adapter

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.javaBean.CashDetailBean

/**
 * 描述:
 * 提现明细列表
 */
class AccountDetailListAdp(private val context: Context,
                           private val datas: ArrayList<CashDetailBean.DataBean>) : BaseAdapter() {
    /**
     * Reuses convertView when the ListView passes one, so inflation happens only for new rows.
     * Every text field is rewritten each time, because a recycled row still holds the previous
     * entry's values.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var converView = convertView
        if (converView == null) {
            converView = LayoutInflater.from(context)
                    .inflate(R.layout.account_detail_list_item, null)
        }
        val itemTittle = converView?.findViewById<TextView>(R.id.itemTittle)
        val itemNum = converView?.findViewById<TextView>(R.id.itemNum)
        val itemTime = converView?.findViewById<TextView>(R.id.itemTime)
        val data: CashDetailBean.DataBean = datas[position]
        itemNum?.text=data.tx
        itemTime?.text=data.time
        itemTittle?.text="提现"
        return converView!!
    }

    override fun getItem(position: Int): Any {
        return datas[position]
    }

    override fun getItemId(position: Int): Long = position.toLong()
    override fun getCount(): Int = datas.size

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
