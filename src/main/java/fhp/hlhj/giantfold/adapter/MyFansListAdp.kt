/*
 * Supplies the fan list rows, one per string in datas. getView only reuses the convert view or
 * inflates myfans_listitem and binds nothing, so datas sets just the count and what getItem
 * returns.
 */
package fhp.hlhj.giantfold.adapter

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import fhp.hlhj.giantfold.R

class MyFansListAdp(private var context: Context, private var datas: List<String>): BaseAdapter() {
    override fun getView(p0: Int, p1: View?, p2: ViewGroup?): View? {
        var view: View? = null
        if (p1 != null) {
            view = p1
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.myfans_listitem, null)
        }
        return view
    }

    override fun getItem(p0: Int): Any = datas[p0]

    override fun getItemId(p0: Int): Long = p0.toLong()

    override fun getCount(): Int = datas.size

    /**
     * Stores a SparseArray of found children as the view's tag, so each id is looked up once per
     * row view; the cast to T is unchecked.
     */
    fun <T : View> findViewOften(view: View, viewId: Int): T {
        var viewHolder: SparseArray<View>? = view.tag as? SparseArray<View>
        if (viewHolder == null) {
            viewHolder = SparseArray<View>()
        }
        view.tag = viewHolder
        var childView: View? = viewHolder.get(viewId)
        if (childView == null) {
            childView = view.findViewById<View>(viewId)
            viewHolder.put(viewId, childView)
        }

        return childView as T
    }
}
