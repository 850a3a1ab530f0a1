/*
 * Shows a grid of images, one cell per file name in datas, all stored under the same savePath.
 * getView reuses or inflates a cell, finds merImg through the tag cache and has Glide load the
 * base URL, savePath and name into it.
 */
package fhp.hlhj.giantfold.adapter

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView

import com.bumptech.glide.Glide

import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.network.Urls

class MerchantGridAdp(private val context: Context, private val datas: List<String>, private val savePath: String): BaseAdapter() {
    override fun getView(p0: Int, p1: View?, p2: ViewGroup?): View {
        var view: View? = p1
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.merchant_img_item, null)
        }
        var img = view?.let { findViewOften<ImageView>(it, R.id.merImg) }
        // With no placeholder set, Glide cancels any earlier load into this recycled ImageView and
        // replaces it with the new request.
        Glide.with(context).load(Urls.baseUrl+savePath+datas[p0]).asBitmap().into(img)
        return view!!
    }

    override fun getItem(p0: Int): Any = datas[p0]

    override fun getItemId(p0: Int): Long = p0.toLong()

    override fun getCount(): Int = datas.size

    /**
     * Caches child views in a SparseArray kept in the cell's tag, so findViewById runs once per id
     * per cell; T is an unchecked cast.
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
