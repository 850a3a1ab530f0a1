/*
 * Drives an advertisement carousel that appears endless: getCount reports Integer.MAX_VALUE, and
 * each page index is folded onto the list with position % datas.size. Each page loads its image
 * from Urls.baseUrl plus adv_img. A tap may open MessageDetailAty with the entry's URL, its name
 * and a store type. destroyItem removes the view that instantiateItem added and returned as the
 * key.
 */
package fhp.hlhj.giantfold.adapter

import android.content.Context
import android.content.Intent
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.activity.message.MessageDetailAty
import fhp.hlhj.giantfold.javaBean.AdvBean
import fhp.hlhj.giantfold.network.Urls
import fhp.hlhj.giantfold.utils.MyUtils

/**
 * 文件名：LoginedPagerAdp.kt
 * 包名：fhp.hlhj.giantfold.adapter
 * 描述：轮播适配器
 */

class LoginedPagerAdp(private val context: Context, private val datas: ArrayList<AdvBean.DataBean>) : PagerAdapter() {
    override fun destroyItem(container: ViewGroup?, position: Int, `object`: Any?) {
        container?.removeView(`object` as View)
    }

    override fun isViewFromObject(view: View?, `object`: Any?): Boolean {
        return view == `object`
    }

    override fun getCount(): Int {
        return Integer.MAX_VALUE
    }

    override fun instantiateItem(container: ViewGroup?, position: Int): Any {
        var view = LayoutInflater.from(context).inflate(R.layout.login_pager_item, null)
        var img = view.findViewById<ImageView>(R.id.img)
        // With three entries, position 7 maps to entry 1; datas must be non-empty, because the
        // modulo divides by its size.
        Glide.with(context)
                .load(Urls.baseUrl + datas[position % datas.size].adv_img)
                .dontAnimate()
                .into(img)
        img.setOnClickListener({
            // Only entries with jump_type "1" and a non-empty jump_url open the detail screen;
            // other taps do nothing.
            if (datas[position % datas.size].jump_type.equals("1") && datas[position % datas.size].jump_url.isNotEmpty()) {
                var intent = Intent(context, MessageDetailAty::class.java)
                val bType = datas[position % datas.size].b_type
                // A b_type of "jd" sends et "jd" and any other value sends "taobao"; a null b_type
                // shows a toast, and the screen still opens without et.
                if (bType != null) {
                    if (bType == "jd") {
                        intent.putExtra("et", "jd")
                    } else {
                        intent.putExtra("et", "taobao")
                    }
                }else{
                    MyUtils.toast("未知类型")
                }
                intent.putExtra("url", datas[position % datas.size].jump_url)
                intent.putExtra("name", datas[position % datas.size].adv_name)
                context.startActivity(intent)
            }
        })
        container?.addView(view)
        return view
    }
}
