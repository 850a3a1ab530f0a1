/*
 * Fills a grid of round icons with titles from a list of mall entries. getView reuses or inflates
 * a cell, finds its title and CircleImageView through findViewOften, sets the entry name and loads
 * the image with Glide from Urls.baseUrl plus savepath and savename. findViewOften stores a
 * SparseArray of child views in the cell's tag, so each id is searched with findViewById only once
 * per cell.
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
import fhp.hlhj.giantfold.javaBean.MallBean
import fhp.hlhj.giantfold.network.Urls

/**
 * 文件名：MallHeaderGridAdp.kt
 * 包名：fhp.hlhj.giantfold.adapter
 * 描述：商城GridView适配器
 */

class MallHeaderGridAdp(private val context: Context, private val datas: List<MallBean.DataBean>) : BaseAdapter() {

    override fun getItem(position: Int): Any {
        return datas!![position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return datas.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var convertView = convertView
        // A recycled convertView keeps its layout and its tag cache, so only new cells are
        // inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tabbao_header_item, null)
        }
        val tittle = convertView?.findViewOften<TextView>(R.id.title)
        val image = convertView?.findViewOften<CircleImageView>(R.id.img)
        val data = datas!![position]
        tittle?.text = data.name
        Glide.with(context).load(Urls.baseUrl + data.savepath + data.savename).asBitmap().into(image)
        return convertView
    }

    fun <T : View> View.findViewOften(viewId: Int): T {
        val viewHolder: SparseArray<View>
        val tag = this.tag
        if (tag != null && tag is SparseArray<*>) {
            viewHolder = tag as SparseArray<View>
        } else {
            viewHolder = SparseArray<View>()
            this.tag = viewHolder
        }
        // The first lookup of R.id.title on a cell walks the view tree and caches the result;
        // later lookups on that recycled cell read the SparseArray instead.
        var childView: View? = viewHolder.get(viewId)
        if (childView == null) {
            childView = this.findViewById(viewId)
            viewHolder.put(viewId, childView)
        }
        return childView as T
    }
}
