/*
 * Feeds a ListView with account gain and spend records, reusing the account_detail_list_item row
 * layout. The remark is the title, the time is shown beside it, and the amount is signed according
 * to the record's action_type. Rows are recycled through convertView, and getItem and getCount
 * read the same list passed in, so positions line up with it.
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
import fhp.hlhj.giantfold.javaBean.GainDetailBean

import java.text.DecimalFormat

class AccountGainlListAdp(private val context: Context, private val datas: ArrayList<GainDetailBean.DataBean>) : BaseAdapter() {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var converView = convertView
        if (converView == null) {
            converView = LayoutInflater.from(context)
                    .inflate(R.layout.account_detail_list_item, null)
        }
        val itemTittle = converView?.findViewById<TextView>(R.id.itemTittle)
        val itemNum = converView?.findViewById<TextView>(R.id.itemNum)
        val itemTime = converView?.findViewById<TextView>(R.id.itemTime)
        val data: GainDetailBean.DataBean = datas[position]
        // The pattern 0.000000 always prints six decimals, so money "12.5" with action_type "1"
        // becomes +12.500000, and with "2" it becomes -12.500000.
        val deFor=DecimalFormat("0.000000")
        itemTittle?.text=data.remark
        itemTime?.text=data.time
        // Only action types "1" and "2" write itemNum. The sign comes from the type and is
        // prefixed to the formatted money.
        when(data.action_type){
            "1"-> itemNum?.text="+"+deFor.format(data.money.toDouble())
            "2"-> itemNum?.text="-"+deFor.format(data.money.toDouble())
        }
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
