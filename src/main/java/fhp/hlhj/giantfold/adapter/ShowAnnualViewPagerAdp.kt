/*
 * Shows six fixed bundled images in a ViewPager, one per position. setPrimaryItem keeps
 * primaryItem pointing at the root view of the page the pager currently treats as primary. Child
 * views are looked up through findViewOften, which caches each lookup in the view's tag. Because
 * every page is inflated fresh, that cache only lasts for the life of one page view.
 */
package fhp.hlhj.giantfold.adapter

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.makeramen.roundedimageview.RoundedImageView

import fhp.hlhj.giantfold.R

class ShowAnnualViewPagerAdp(private val context: Context) : PagerAdapter() {
    override fun getCount(): Int {
        return 6
    }

    override fun isViewFromObject(view: View?, obj: Any?): Boolean {
        return view == obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var view = LayoutInflater.from(context).inflate(R.layout.show_annual_pager_item, null)
        val img = view.findViewOften<RoundedImageView>(R.id.img)
        // getCount returns 6, so position stays within 0 to 5 and each page gets exactly one of
        // these images.
        when (position) {
            0 -> img.setImageResource(R.mipmap.snh_imgf)
            1 -> img.setImageResource(R.mipmap.snh_imgfy)
            2 -> img.setImageResource(R.mipmap.snh_imgj)
            3 -> img.setImageResource(R.mipmap.snh_imgk)
            4 -> img.setImageResource(R.mipmap.dbj)
            5 -> img.setImageResource(R.mipmap.snh_imgt)
        }
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any?) {
        container.removeView(obj as View)
    }

    /** The page the pager shows. */
    var primaryItem: View? = null

    /**
     * ViewPager calls this as the current page changes. The cast relies on obj being the View that
     * instantiateItem returned.
     */
    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any?) {
        primaryItem = obj as View
    }

    //把子View缓存在tag中的SparseArray里，避免重复findViewById
    fun <T : View> View.findViewOften(viewId: Int): T {
        // If the tag holds anything other than a SparseArray, as? yields null and a new
        // SparseArray replaces the old tag.
        val viewHolder: SparseArray<View> = tag as? SparseArray<View> ?: SparseArray()
        tag = viewHolder
        var childView: View? = viewHolder.get(viewId)
        if (null == childView) {
            childView = findViewById(viewId)
            // A null result from findViewById is stored as well, but get returns null for it, so
            // that id is searched again on the next call.
            viewHolder.put(viewId, childView)
        }
        return childView as T
    }

}
