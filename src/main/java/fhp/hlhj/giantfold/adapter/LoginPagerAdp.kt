/*
 * Shows two fixed start-screen images in a ViewPager. instantiateItem inflates a page and loads
 * the bundled start_1 or start_2 image through Glide by position. It then adds the page to the
 * container and returns it, so isViewFromObject can match the view against that key.
 */
package fhp.hlhj.giantfold.adapter

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.javaBean.AdvBean

/**
 * 文件名：LoginPagerAdp.kt
 * 包名：fhp.hlhj.giantfold.adapter
 * 描述：启动页轮转
 */

class LoginPagerAdp(private val context: Context, private val datas: ArrayList<AdvBean.DataBean>) : PagerAdapter() {
    override fun destroyItem(container: ViewGroup?, position: Int, `object`: Any?) {

    }

    override fun isViewFromObject(view: View?, `object`: Any?): Boolean {
        return view == `object`
    }

    override fun getCount(): Int {
        return 2
    }

    override fun instantiateItem(container: ViewGroup?, position: Int): Any {
        var view = LayoutInflater.from(context).inflate(R.layout.login_pager_item, null)
        var img = view.findViewById<ImageView>(R.id.img)
        // Only positions 0 and 1 arrive here because getCount returns 2; dontAnimate shows each
        // image without Glide's fade-in.
        when (position) {
            0 -> {
                Glide.with(context)
                        .load(R.mipmap.start_1)
                        .dontAnimate()
                        .into(img)
            }
            1 -> {
                Glide.with(context)
                        .load(R.mipmap.start_2)
                        .dontAnimate()
                        .into(img)
            }
        }
        container?.addView(view)
        return view
    }
}
