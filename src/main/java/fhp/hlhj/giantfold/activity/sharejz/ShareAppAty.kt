/*
 * Shows a friends-ranking screen. It asks FriendsRankPresenter for rank data with the current user
 * id, and the presenter answers through the IFriendsRank callbacks showLoading and getRank. Two
 * tab buttons set the type field to 1 or 2, restyle the tabs and request the data again. getRank
 * builds a new FriendsRankAdp from the response and the type as it stands when the response
 * arrives, not when it was sent. Other buttons open the share panel with a fixed title, text,
 * image and an invite link holding the user id, the ShareFriendsAty screen, or the rule dialog.
 */
package fhp.hlhj.giantfold.activity.sharejz

import android.content.Intent
import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.onekeyshare.OnekeyShare

import com.lzy.okgo.model.HttpParams

import fhp.hlhj.giantfold.BaseActivity
import fhp.hlhj.giantfold.Contents
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.adapter.FriendsRankAdp
import fhp.hlhj.giantfold.customView.MyListView
import fhp.hlhj.giantfold.customView.ShareRuleDialog
import fhp.hlhj.giantfold.interfaces.IFriendsRank
import fhp.hlhj.giantfold.javaBean.FriendsRankBean
import fhp.hlhj.giantfold.presenter.FriendsRankPresenter
import fhp.hlhj.giantfold.utils.LogUtil

import java.text.DecimalFormat

class ShareAppAty : BaseActivity(), IFriendsRank {
    private lateinit var presenter: FriendsRankPresenter
    private lateinit var adp: FriendsRankAdp
    /**
     * Placeholder bean used only for the first adapter, before any response arrives. getRank later
     * replaces that adapter.
     */
    private val data = FriendsRankBean()
    /**
     * Set to 1 by btL and 2 by btR. It is read in getRank when a response arrives, so a quick
     * second tap decides the type for an earlier request's data.
     */
    private var type = 1
    /**
     * Controls whether getRank fills in the summary totals.
     */
    private var isFirst = true
    override fun getContentId() = R.layout.activity_share_app_aty

    override fun initView() {
        presenter = FriendsRankPresenter(this)
        adp = FriendsRankAdp(this, data, type)
        findViewById<MyListView>(R.id.listView).adapter = adp
        val params = HttpParams()
        params.put("user_id", Contents.userId)
        // This first request carries only the user id. Both tabs send these same params, so the
        // tabs differ only through type.
        presenter.getRank(params)
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.btExit).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.btDetail).setOnClickListener { startActivity(Intent(this@ShareAppAty, ShareFriendsAty::class.java)) }
        findViewById<LinearLayout>(R.id.btL).setOnClickListener {
            type = 1
            val params = HttpParams()
            params.put("user_id", Contents.userId)
            presenter.getRank(params)
            // The selected tab gets the white background and the other the yellow one. Icons swap
            // to match, and the text turns white (255,255,255) or dark gray (51,51,51).
            findViewById<LinearLayout>(R.id.btL).setBackgroundResource(R.drawable.share_app_white_l)
            findViewById<LinearLayout>(R.id.btR).setBackgroundResource(R.drawable.share_app_yellow_l)
            findViewById<ImageView>(R.id.imgl).setImageResource(R.mipmap.fenxiagn_pmo)
            findViewById<TextView>(R.id.tvr).setTextColor(Color.rgb(255, 255, 255))
            findViewById<ImageView>(R.id.imgr).setImageResource(R.mipmap.fenxiagn_hy)
            findViewById<TextView>(R.id.tvl).setTextColor(Color.rgb(51, 51, 51))
        }
        findViewById<TextView>(R.id.btShare).setOnClickListener {
            val oks = OnekeyShare()
            oks.setCallback(object : PlatformActionListener {
                override fun onComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any>?) {}
                override fun onCancel(platform: Platform?, i: Int) {}
                override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {
                    LogUtil.log("错误$throwable")
                }
            })
            oks.disableSSOWhenAuthorize()
            oks.setTitle("有趣淘")
            oks.setText("有趣淘：给好友加油啦！！")
            oks.setImageUrl("http://f1.sharesdk.cn/imgs/2014/02/26/owWpLZo_638x960.jpg")
            // Contents.userId is appended as the value of the query parameter a.
            oks.setUrl("http://invite.example/web/share/share1.html?a=" + Contents.userId)
            oks.show(this@ShareAppAty)
        }
        findViewById<LinearLayout>(R.id.btR).setOnClickListener {
            type = 2
            val params = HttpParams()
            params.put("user_id", Contents.userId)
            presenter.getRank(params)
            findViewById<LinearLayout>(R.id.btL).setBackgroundResource(R.drawable.share_app_yellow_l)
            findViewById<LinearLayout>(R.id.btR).setBackgroundResource(R.drawable.share_app_white_l)
            findViewById<ImageView>(R.id.imgl).setImageResource(R.mipmap.fenxiagn_pm)
            findViewById<TextView>(R.id.tvl).setTextColor(Color.rgb(255, 255, 255))
            findViewById<ImageView>(R.id.imgr).setImageResource(R.mipmap.fenxiagn_hyo)
            findViewById<TextView>(R.id.tvr).setTextColor(Color.rgb(51, 51, 51))
        }
        // Opens the rule dialog each time it is tapped.
        findViewById<TextView>(R.id.btRule).setOnClickListener { ShareRuleDialog(this@ShareAppAty).show() }
    }

    override fun showLoading() {
        // loadingDialog comes from BaseActivity and is closed in getRank.
        loadingDialog.show()
    }

    override fun getRank(friendsRankBean: FriendsRankBean) {
        // The dialog is dismissed before the code check, so a non-200 response still closes it and
        // leaves the current list as it was.
        loadingDialog.dismiss()
        if (friendsRankBean.code == 200) {
            if (isFirst) {
                val df = DecimalFormat("0.00")//格式化小数
                // sum_actual_amount is turned into a string and parsed, so any type prints the
                // same way; for example 12.5 becomes "12.50". A non-numeric string would throw
                // NumberFormatException here.
                findViewById<TextView>(R.id.tvFriendsTotal).text = df.format(friendsRankBean.sum_actual_amount.toString().toDouble()).toString() //返回的是String类型
                findViewById<TextView>(R.id.tvFriendsNum).text = friendsRankBean.invited_number.toString()
            }
            // Both branches attach a fresh adapter built from the whole response instead of
            // updating the old one. A type other than 1 or 2 would leave the list unchanged.
            when (type) {
                1 -> {
                    adp = FriendsRankAdp(this@ShareAppAty, friendsRankBean, type)
                    findViewById<MyListView>(R.id.listView).adapter = adp
                }
                2 -> {
                    adp = FriendsRankAdp(this@ShareAppAty, friendsRankBean, type)
                    findViewById<MyListView>(R.id.listView).adapter = adp
                }
            }
        }
    }
}
