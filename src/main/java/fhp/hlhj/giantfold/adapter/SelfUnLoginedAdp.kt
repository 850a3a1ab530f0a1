/*
 * Pages through a fixed set of four bundled promotional images in a pager that looks endless.
 * getCount reports Int.MAX_VALUE, and each position is reduced modulo datas.size, so the list's
 * strings themselves are never read and only its size matters.
 */
package fhp.hlhj.giantfold.adapter

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import fhp.hlhj.giantfold.R

class SelfUnLoginedAdp(private val context: Context,private val datas:ArrayList<String>) :PagerAdapter(){

    override fun isViewFromObject(p0: View?, p1: Any?): Boolean {
        return p0 == p1
    }

    override fun getCount(): Int {
       return Int.MAX_VALUE
    }
    override fun instantiateItem(container: ViewGroup?, position: Int): Any {
        val view = LayoutInflater.from(context).inflate(R.layout.self_unlogin_item,null)
        val img = view.findViewById<ImageView>(R.id.img)
        // With four entries, position 6 gives 6 % 4 = 2, which shows dl_imgs. A remainder of 4 or
        // more can occur only with a longer list, and it sets resource 0.
        img.setImageResource(when(position%datas.size){
            (0)-> R.mipmap.dl_img
            (1)-> R.mipmap.dl_imgo
            (2)-> R.mipmap.dl_imgs
            (3)-> R.mipmap.dl_imgt
            else-> 0
        })
        container?.addView(view)
        return view
    }

    /**
     * obj is the view returned by instantiateItem, which is why the cast to View holds.
     */
    override fun destroyItem(container: ViewGroup?, position: Int, obj: Any?) {
        container?.removeView(obj as View)
    }

}
