/*
 * Backs a list with a list of strings. The count and items come from datas, and each item id is
 * its position. getView inflates supermarket_listitem only when no recycled view is passed in, and
 * it returns that layout without writing any of datas into it. findViewOften caches child-view
 * lookups in a view's tag, as a SparseArray keyed by view id.
 */
package fhp.hlhj.giantfold.adapter

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import fhp.hlhj.giantfold.R

class SuperMarketListAdp(private var context: Context, private var datas:List<String>) : BaseAdapter() {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        // A recycled convertView is returned as it is. Inflating is needed only when the list has
        // no spare row to reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.supermarket_listitem, null)
        }
        return convertView!!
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

    //把子View缓存在tag中的SparseArray里，避免重复findViewById
    fun <T : View> View.findViewOften(viewId: Int): T {
        // Reuses the SparseArray already stored in the tag. If the tag is absent or holds another
        // type, a new array replaces it.
        val viewHolder: SparseArray<View> = tag as? SparseArray<View> ?: SparseArray()
        tag = viewHolder
        var childView: View? = viewHolder.get(viewId)
        if (null == childView) {
            childView = findViewById(viewId)
            viewHolder.put(viewId, childView)
        }
        // The cast to T is unchecked. A wrong T surfaces as a ClassCastException where the caller
        // uses the result.
        return childView as T
    }
}
