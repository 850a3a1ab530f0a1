/*
 * Drives an advertising banner that looks endless. getCount reports Int.MAX_VALUE and each
 * position is mapped to an ad by position modulo the list size. Each page loads its ad image with
 * Picasso, showing a placeholder while it loads. Tapping the image opens MessageDetailAty with the
 * ad's jump URL and name.
 */
package fhp.hlhj.giantfold.adapter

import android.content.Context
import android.content.Intent
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.squareup.picasso.Picasso

import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.activity.message.MessageDetailAty
import fhp.hlhj.giantfold.javaBean.AdvBean
import fhp.hlhj.giantfold.network.Urls
import fhp.hlhj.giantfold.utils.MyUtils

class SpendVPAdp(private val context: Context, private val dats: ArrayList<AdvBean.DataBean>) : PagerAdapter() {
    override fun isViewFromObject(view: View?, obj: Any?):Boolean {
        return obj==view
    }

    override fun instantiateItem(container: ViewGroup?, position: Int): Any {
        var view = LayoutInflater.from(context).inflate(R.layout.spend_vp_item,null)
        var img = view.findViewById<ImageView>(R.id.img)
        // With an empty list, the modulo below would divide by zero. Such a page is therefore
        // added blank, with no image load and no click handler.
        if (dats.size!=0){
            Picasso.with(context).load(Urls.baseUrl+dats.get(position%dats.size).savepath+dats.get(position%dats.size).savename).placeholder(R.mipmap.exp2).into(img)
            // For example, with three ads, position 7 maps to index 7 % 3 = 1.
            val dataBean = dats[position % dats.size]
            img.setOnClickListener {
                // The click does something only when jump_url is non-empty and jump_type is "1".
                // In every other case the tap is ignored.
                if (dataBean.jump_url.length > 0 && dataBean.jump_type == "1") {
                    var intent = Intent(context, MessageDetailAty::class.java)
                    // A b_type of "jd" sends et as "jd", and any other non-null value sends
                    // "taobao". A null b_type shows a toast, then the activity still starts
                    // without an et extra.
                    if (dataBean.b_type!=null) {
                        if (dataBean.b_type=="jd") {
                            intent.putExtra("et", "jd")
                        } else {
                            intent.putExtra("et", "taobao")
                        }
                    }else{
                        MyUtils.toast("未知类型")
                    }
                    intent.putExtra("url", dataBean.jump_url)
                    intent.putExtra("name", dataBean.adv_name)
                    context.startActivity(intent)
                }
            }
        }

        container?.addView(view)
        return view
    }

    override fun getCount(): Int {
        return Int.MAX_VALUE
    }

    override fun destroyItem(container: ViewGroup?, position: Int, obj: Any?) {
        container?.removeView(obj as View)
    }
}
