/*
 * Backs a grid of titled icons from a list of seller entries. getView reuses or inflates a cell,
 * looks up its icon and title through findViewOften, loads the image with Glide from Urls.baseUrl
 * plus the entry's savepath and savename, and sets the entry name as the title. findViewOften
 * keeps a cache of child views in the cell's tag, so recycled cells skip repeated findViewById
 * calls.
 */
package fhp.hlhj.giantfold.adapter

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.javaBean.SellersBean
import fhp.hlhj.giantfold.network.Urls

/**
 * 文件名：LocalTittleGridAdp.kt
 * 包名：fhp.hlhj.giantfold.adapter
 * 描述：Tittle适配器
 */

class LocalTittleGridAdp(private val context: Context, private val datas: List<SellersBean.DataBean>) : BaseAdapter() {

    override fun getItem(position: Int): Any {
        return datas!![position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return datas.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        // Only a null convertView leads to inflation; a recycled cell keeps the tag cache from
        // earlier calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tittle_grid_item, null)
        }
        val view = convertView?.findViewOften<ImageView>(R.id.icon)
        val tittle = convertView?.findViewOften<TextView>(R.id.tittle)
        val data = datas!![position]
        Glide.with(context).load(Urls.baseUrl + data.savepath + data.savename).asBitmap().into(view)
        tittle?.text = data.name
        return convertView!!
    }
    fun <T : View> View.findViewOften(viewId: Int): T {
        val viewHolder: SparseArray<View>
        val tag = this.tag
        // Any tag that is not a SparseArray is replaced by a new, empty cache.
        if (tag != null && tag is SparseArray<*>) {
            viewHolder = tag as SparseArray<View>
        } else {
            viewHolder = SparseArray<View>()
            this.tag = viewHolder
        }
        var childView: View? = viewHolder.get(viewId)
        // A child missing from the layout is stored as null, so its lookup runs again on every
        // call.
        if (childView == null) {
            childView = this.findViewById(viewId)
            viewHolder.put(viewId, childView)
        }
        return childView as T
    }
}
