/*
 * Shows the sharing rules and four buttons. Each button opens PostDetailAty with a type extra from
 * "1" to "4", which picks the poster image that screen displays.
 */
package fhp.hlhj.giantfold.activity.sharejz

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView

import fhp.hlhj.giantfold.BaseActivity
import fhp.hlhj.giantfold.R

class SharePostAty : BaseActivity() {
    override fun getContentId() = R.layout.activity_share_post_aty

    override fun initView() {
        // The rule text is built here in code, split into lines with \n.
        findViewById<TextView>(R.id.tvRule).text = "1. 好友通过扫描您分享海报上的二维码，进入巨折网页领取新人红包，并在24小时内下载巨折，即算您成功邀请。 \n" +
                "2 好友通过扫描您分享海报上的二维码，进入巨折网页领 取新人红包，并在24小时内下载巨折，即算您成功邀请。 \n" +
                "3 好友通过扫描您分享海报上的二维码，进入巨折网页领取新人红包，并在24小时内下载巨折，即算您成功邀请。\n " +
                "4. 好友通过扫描您分享海报上的二维码，进入巨折网页领 取新人红包，并在24小时内下载巨折，即算您成功邀请。"
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.btExit).setOnClickListener { finish() }
        // The extra is passed as a String to match getStringExtra in PostDetailAty. If it were
        // passed as an Int, getStringExtra would return null and the layout's default image would
        // stay.
        findViewById<TextView>(R.id.bt1).setOnClickListener { startActivity(Intent(this@SharePostAty, PostDetailAty::class.java).putExtra("type", "1")) }
        findViewById<TextView>(R.id.bt2).setOnClickListener { startActivity(Intent(this@SharePostAty, PostDetailAty::class.java).putExtra("type", "2")) }
        findViewById<TextView>(R.id.bt3).setOnClickListener { startActivity(Intent(this@SharePostAty, PostDetailAty::class.java).putExtra("type", "3")) }
        findViewById<TextView>(R.id.bt4).setOnClickListener { startActivity(Intent(this@SharePostAty, PostDetailAty::class.java).putExtra("type", "4")) }
    }
}
