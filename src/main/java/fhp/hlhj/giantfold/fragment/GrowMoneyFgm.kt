/*
 * Shows the signed-in user's earnings on a dashboard, with a banner and three shortcut tiles. It
 * fetches user info through UserPresenter and the block-5 banner through AdvPresenter, once when
 * the view is built, again on every resume, and (user info only) on pull-to-refresh. The results
 * come back through the getUser and getADV callbacks, which fill the views. Every button and tile
 * first checks the shared Contents.userId. The value "0" sends the user to WechatLoginAty with
 * request code 1, and a successful result hides this fragment and switches the host tab. getUser
 * writes Contents.userInfo and, for a signed-in user, the Alipay and balance fields that the cash
 * button reads.
 */
package fhp.hlhj.giantfold.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.onekeyshare.OnekeyShare

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.github.lzyzsd.circleprogress.ArcProgress
import com.liaoinstan.springview.widget.SpringView
import com.lzy.okgo.model.HttpParams
import com.makeramen.roundedimageview.RoundedImageView

import de.hdodenhof.circleimageview.CircleImageView

import fhp.hlhj.giantfold.Contents
import fhp.hlhj.giantfold.MainActivity
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.activity.GainDetailAty
import fhp.hlhj.giantfold.activity.annualized.AnnualizedAty
import fhp.hlhj.giantfold.activity.login.WechatLoginAty
import fhp.hlhj.giantfold.activity.message.MessageAty
import fhp.hlhj.giantfold.activity.message.MessageDetailAty
import fhp.hlhj.giantfold.activity.red.DayRed
import fhp.hlhj.giantfold.activity.red.ShakeRedAty
import fhp.hlhj.giantfold.activity.user.BindAliAty
import fhp.hlhj.giantfold.activity.user.GetCashAty
import fhp.hlhj.giantfold.activity.user.UserCenter
import fhp.hlhj.giantfold.customView.MyHeader
import fhp.hlhj.giantfold.interfaces.IAdv
import fhp.hlhj.giantfold.interfaces.IUser
import fhp.hlhj.giantfold.javaBean.AdvBean
import fhp.hlhj.giantfold.javaBean.UserInfoBean
import fhp.hlhj.giantfold.network.Urls
import fhp.hlhj.giantfold.presenter.AdvPresenter
import fhp.hlhj.giantfold.presenter.UserPresenter
import fhp.hlhj.giantfold.utils.LogUtil
import fhp.hlhj.giantfold.utils.MyUtils

import java.text.DecimalFormat

/**
 * 生钱页面
 */
class GrowMoneyFgm : Fragment(), IUser, IAdv, SpringView.OnFreshListener {

    /**
     * Assigned in onCreateView, which the fragment lifecycle runs before onResume, so the lateinit
     * presenters are ready when onResume calls them.
     */
    private lateinit var advPresenter: AdvPresenter
    private lateinit var rootView: View
    private lateinit var userPresetner: UserPresenter
    /**
     * Holds three empty placeholder strings, one per tile. The adapter chooses each tile's picture
     * and action by position, not by the string's value.
     */
    private val fourData = ArrayList<String>()

    /**
     * Bundle key for the hidden flag. onSaveInstanceState writes it and onCreate reads it back.
     */
    private val STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN"




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A null bundle means a first creation, with nothing to restore. On recreation, the saved
        // flag is replayed as a hide or show transaction, so a fragment that was hidden when its
        // state was saved comes back hidden.
        if (savedInstanceState != null) {
            val isSupportHidden = savedInstanceState.getBoolean(STATE_SAVE_IS_HIDDEN)
            val ft = fragmentManager.beginTransaction()
            if (isSupportHidden) {
                ft.hide(this)
            } else {
                ft.show(this)
            }
            ft.commit()

        }
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        if (outState != null) {
            outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden)
        }
    }


    /**
     * The layout must be inflated first, because initListenter, initData and setSpView all look up
     * views through rootView. Each presenter gets this fragment as its callback target, IUser or
     * IAdv.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fgm_growmoeny, null)
        initListenter()
        initData()
        setSpView()
        userPresetner = UserPresenter(this)
        advPresenter = AdvPresenter(this)
        var httpParams = HttpParams()
        // A userId of "0" is the signed-out value that every click handler here checks. getUser
        // shows zeros for it.
        httpParams.put("user_id", Contents.userId)
        userPresetner.getUser(httpParams)
        val params = HttpParams()
        // Asks for banner block 5. getADV uses only the first entry of the answer.
        params.put("block", 5)
        advPresenter.getAdv(params)
        return rootView
    }

    private fun initData() {
        fourData.clear()
        fourData.add("")
        fourData.add("")
        fourData.add("")
        val toolAdp1 = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.red_item, fourData) {
            override fun convert(helper: BaseViewHolder?, item: String?) {
                // The tile's position picks its picture: 0 gets tthb, 1 gets yhb, 2 gets hyll.
                // Positions 1 and 2 also get a 30-pixel left margin, which spaces them from the
                // tile before.
                val position = helper?.layoutPosition
                if (position != null && position == 0) {
                    // the first item keeps its margins
                    val params = helper!!.getView<RelativeLayout>(R.id.relate_item).getLayoutParams() as RecyclerView.LayoutParams
                    helper?.setImageResource(R.id.img, R.mipmap.tthb)
                } else if (position != null && position == 1) {
                    (helper!!.getView<RelativeLayout>(R.id.relate_item).getLayoutParams() as RecyclerView.LayoutParams).setMargins(30, 0, 0, 0)
                    helper?.setImageResource(R.id.img, R.mipmap.yhb)
                } else if (position != null && position == 2) {
                    (helper!!.getView<RelativeLayout>(R.id.relate_item).getLayoutParams() as RecyclerView.LayoutParams).setMargins(30, 0, 0, 0)
                    helper?.setImageResource(R.id.img, R.mipmap.hyll)
                }


            }
        }
        rootView.findViewById<RecyclerView>(R.id.recyclerview).adapter = toolAdp1
        // A horizontal LinearLayoutManager lays the three tiles out in one row.
        rootView.findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        toolAdp1.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {

            // Each tile requires sign-in. Position 0 opens DayRed, 1 opens ShakeRedAty, and 2
            // opens the share panel. Any other position does nothing.
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                when (position) {
                    0 -> {
                        if (Contents.userId == "0") {
                            var intent = Intent(activity, WechatLoginAty::class.java)
                            // startActivityFromFragment routes the login result back to this
                            // fragment's onActivityResult, where request code 1 is handled.
                            activity.startActivityFromFragment(this@GrowMoneyFgm, intent, 1)
                        } else {
                            context.startActivity(Intent(context,DayRed::class.java))
                        }
                    }

                    1 -> {
                        if (Contents.userId == "0") {
                            var intent = Intent(activity, WechatLoginAty::class.java)
                            activity.startActivityFromFragment(this@GrowMoneyFgm, intent, 1)
                        } else {
                            context.startActivity(Intent(context,ShakeRedAty::class.java))
                        }
                    }
                    2 -> {
                        if (Contents.userId == "0") {
                            var intent = Intent(activity, WechatLoginAty::class.java)
                            activity.startActivityFromFragment(this@GrowMoneyFgm, intent, 1)
                        } else {
                            showShare()
                        }
                    }
                    else -> {
                    }
                }
            }

        }
    }


    /**
     * Builds and shows a one-key share panel. Of the callbacks, only onError does anything: it
     * logs the throwable. Completion and cancel are ignored.
     */
    private fun showShare() {
        val oks = OnekeyShare()
        oks.setCallback(object : PlatformActionListener {
            override fun onComplete(platform: Platform?, action: Int, res: HashMap<String, Any>?) {


            }

            override fun onCancel(platform: Platform?, action: Int) {

            }

            override fun onError(platform: Platform?, action: Int, t: Throwable?) {
                LogUtil.log("错误" + t)

            }


        })


        //关闭sso授权
        oks.disableSSOWhenAuthorize()

        // title标题
        oks.setTitle("有趣淘")
        // text是分享文本
        oks.setText("有趣淘：给好友加油啦！！")
        //分享网络图片
        oks.setImageUrl("http://f1.sharesdk.cn/imgs/2014/02/26/owWpLZo_638x960.jpg")
        // The shared link carries the current userId as query parameter a.
        oks.setUrl("http://share.example/web/share/share5.html?a=" + Contents.userId)
        // 启动分享GUI
        oks.show(context)
    }

    /**
     * Reloading both the banner and the user on every resume makes the figures current again after
     * returning from login or any screen opened here.
     */
    override fun onResume() {
        super.onResume()
        LogUtil.log("生钱OnResume----刷新数据" + Contents.userId)
        var params = HttpParams()
        params.put("block", 5)
        advPresenter.getAdv(params)
        var httpParams = HttpParams()
        httpParams.put("user_id", Contents.userId)
        userPresetner.getUser(httpParams)
    }

    /**
     * Each handler sends signed-out users to login with request code 1. Signed-in users go
     * straight to that button's screen.
     */
    private fun initListenter() {
        rootView.findViewById<CircleImageView>(R.id.btSelf).setOnClickListener {
            if (Contents.userId == "0") {
                var intent = Intent(activity, WechatLoginAty::class.java)
                activity.startActivityFromFragment(this@GrowMoneyFgm, intent, 1)
            } else {
                context.startActivity(Intent(context, UserCenter::class.java))
            }
        }

        rootView.findViewById<TextView>(R.id.btDetail).setOnClickListener {
            if (Contents.userId == "0") {
                var intent = Intent(activity, WechatLoginAty::class.java)
                activity.startActivityFromFragment(this@GrowMoneyFgm, intent, 1)
            } else {
                context.startActivity(Intent(context, GainDetailAty::class.java))
            }

        }
        rootView.findViewById<ArcProgress>(R.id.arcProgress).setOnClickListener {
            if (Contents.userId == "0") {
                var intent = Intent(activity, WechatLoginAty::class.java)
                activity.startActivityFromFragment(this@GrowMoneyFgm, intent, 1)
            } else {
                context.startActivity(Intent(context, AnnualizedAty::class.java))
            }

        }
        rootView.findViewById<CircleImageView>(R.id.btMessage).setOnClickListener {
            if (Contents.userId == "0") {
                var intent = Intent(activity, WechatLoginAty::class.java)
                activity.startActivityFromFragment(this@GrowMoneyFgm, intent, 1)
            } else {
                context.startActivity(Intent(context, MessageAty::class.java))
            }

        }
        rootView.findViewById<TextView>(R.id.btGetCash).setOnClickListener {
            if (Contents.userId == "0") {
                var intent = Intent(activity, WechatLoginAty::class.java)
                activity.startActivityFromFragment(this@GrowMoneyFgm, intent, 1)
            } else {
                // Before the cash screen can open, an Alipay account must be bound. A null or
                // empty Contents.aliAccount, which getUser fills, opens BindAliAty instead.
                if (Contents.aliAccount == null || Contents.aliAccount.equals("")) {
                    context.startActivity(Intent(context, BindAliAty::class.java))
                } else {
                    context.startActivity(Intent(context, GetCashAty::class.java))
                }
            }

        }
        // A view keeps only one click listener, so this handler replaces the one set on btSelf
        // above. Signed-in taps start UserCenter with request code 2 through the activity, so that
        // result goes to the activity's onActivityResult, not to this fragment's.
        rootView.findViewById<CircleImageView>(R.id.btSelf).setOnClickListener {
            if (Contents.userId == "0") {
                var intent = Intent(activity, WechatLoginAty::class.java)
                activity.startActivityFromFragment(this@GrowMoneyFgm, intent, 1)
            } else {
                var intent = Intent(context, UserCenter::class.java)
                activity.startActivityForResult(intent, 2)
            }
        }
    }

    override fun showLoading() {
    }

    /**
     * callFresh starts the refresh header. getUser stops it through onFinishFreshAndLoad. The
     * listener sends later pulls to onRefresh.
     */
    private fun setSpView() {
        rootView.findViewById<SpringView>(R.id.spView).setHeader(MyHeader())
        rootView.findViewById<SpringView>(R.id.spView).callFresh()
        rootView.findViewById<SpringView>(R.id.spView).setListener(this)
    }

    /**
     * The refresh is stopped before anything else, whatever the result, so a failed call still
     * clears the spinner. The context check skips view and Glide work once the fragment is
     * detached.
     */
    override fun getUser(userInfoBean: UserInfoBean) {
        rootView.findViewById<SpringView>(R.id.spView).onFinishFreshAndLoad()
        if (userInfoBean.code == 200 && context != null) {
            Contents.userInfo = userInfoBean.data
            Glide.with(context)
                    .load(Urls.baseUrl + "/" + userInfoBean.data.head_pic)
                    .asBitmap()
                    .dontAnimate().
                    placeholder(R.mipmap.placeholdericon)
                    .into(rootView.findViewById<CircleImageView>(R.id.btSelf))

            // Earned amounts show three decimals, so 12.5 becomes "12.500". The zero fallbacks
            // below use the literal "0.00".
            var df = DecimalFormat("0.000")
            val userInfo = userInfoBean.data
            LogUtil.log("生钱刷新页面----------" + Contents.userId)
            // Even with code 200, a userId of "0" shows zeros and leaves the Alipay and balance
            // fields unchanged.
            if (Contents.userId != "0") {
                Contents.aliAccount = userInfoBean.data.alipay_account
                Contents.aliUserName = userInfoBean.data.alipay_user_name
                Contents.availableMoeny = userInfoBean.data.balance
                rootView.findViewById<TextView>(R.id.totalIncrease).text = "累计收入" + df.format(userInfo?.earnings_accumulated?.toDouble()).toString()
                rootView.findViewById<TextView>(R.id.todayMoney).text = df.format(userInfo?.earnings_today?.toDouble()).toString()
                rootView.findViewById<TextView>(R.id.spentMoney).text = df.format(userInfo?.principal?.toDouble()).toString()
                rootView.findViewById<TextView>(R.id.availableMoney).text = df.format(userInfo?.balance?.toDouble()).toString()
                rootView.findViewById<TextView>(R.id.totalSpentNum).text = "花销笔数" + userInfo!!.consume_number
                rootView.findViewById<TextView>(R.id.realRate).text = MyUtils.formatDouble(userInfo.annual_rate.toDouble(), 2) + "%"
                // The arc takes the whole-number part of annual_rate, the text before the first
                // dot. "5.67" gives 5, and "7", with no dot, gives 7.
                rootView.findViewById<ArcProgress>(R.id.arcProgress).setProgress(Integer.parseInt(userInfo.annual_rate.split(".").get(0)))
            } else {
                LogUtil.log("生钱刷新设置为0")
                rootView.findViewById<TextView>(R.id.totalIncrease).text = "累计收入" + "0.00"
                rootView.findViewById<TextView>(R.id.todayMoney).text = "0.00"
                rootView.findViewById<TextView>(R.id.spentMoney).text = "0.00"
                rootView.findViewById<TextView>(R.id.availableMoney).text = "0.00"
                rootView.findViewById<TextView>(R.id.totalSpentNum).text = "花销笔数" + "0"
                rootView.findViewById<TextView>(R.id.realRate).text = "0%"
                rootView.findViewById<ArcProgress>(R.id.arcProgress).setProgress(0)
            }
        } else if (context != null) {
            // This branch runs when the code is not 200 and the fragment is still attached.
            Glide.with(context).load(R.mipmap.placeholdericon).asBitmap().dontAnimate().placeholder(R.mipmap.placeholdericon).into(rootView.findViewById<CircleImageView>(R.id.btSelf))
            rootView.findViewById<TextView>(R.id.totalIncrease).text = "累计收入" + "0.00"
            rootView.findViewById<TextView>(R.id.todayMoney).text = "0.00"
            rootView.findViewById<TextView>(R.id.spentMoney).text = "0.00"
            rootView.findViewById<TextView>(R.id.availableMoney).text = "0.00"
            rootView.findViewById<TextView>(R.id.totalSpentNum).text = "花销笔数" + "0"
            rootView.findViewById<TextView>(R.id.realRate).text = "0%"
            rootView.findViewById<ArcProgress>(R.id.arcProgress).setProgress(0)
        }
    }

    override fun getADV(advBean: AdvBean) {
        // A late answer (fragment detached) or one with no banner changes nothing.
        if (advBean.code == 200 && advBean.data.size > 0 && context != null) {
            // Only the first banner of block 5 is used.
            Glide.with(context).load(Urls.baseUrl + advBean.data.get(0).adv_img).asBitmap().dontAnimate().into(rootView.findViewById<RoundedImageView>(R.id.fuliImg))
            // Only jump_type "1" gets a click handler. For other types the image is shown but no
            // handler is set here.
            if (advBean.data.get(0).jump_type.equals("1")) {
                // One intent is built per answer and reused by every click. The click handler
                // writes the "et" extra each time, so the last b_type seen decides it.
                var intent = Intent(context, MessageDetailAty::class.java)
                intent.putExtra("url", advBean.data.get(0).jump_url)
                rootView.findViewById<RoundedImageView>(R.id.fuliImg).setOnClickListener {
                    // b_type "jd" maps to "jd", and any other non-null value maps to "taobao". A
                    // null b_type shows a toast and still opens the detail screen, without an "et"
                    // extra.
                    if (advBean.data.get(0).b_type != null) {
                        if (advBean.data.get(0).b_type.equals("jd")) {
                            intent.putExtra("et", "jd")
                        } else {
                            intent.putExtra("et", "taobao")
                        }
                    } else {
                        MyUtils.toast("未知类型")
                    }
                    context.startActivity(intent)
                }
            }
        }
    }

    override fun onLoadmore() {
    }

    /**
     * A pull refreshes only the user data. The banner is reloaded on resume, not here.
     */
    override fun onRefresh() {
        var httpParams = HttpParams()
        httpParams.put("user_id", Contents.userId)
        userPresetner.getUser(httpParams)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtil.log("---------------------------来了来了"+resultCode)
        // Only a successful result with request code 1, the login started from this fragment, is
        // acted on. Any other code or result is logged and ignored.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1 -> {
                    LogUtil.log("---------------------------来了来了")
                    //登录成功
                    var ft = fragmentManager.beginTransaction()
                    // After login, this fragment is hidden and the host switches to the rbSpend
                    // tab. The cast requires the host activity to be MainActivity.
                    ft.hide(this@GrowMoneyFgm)
                    ft.commit()
                    (activity as MainActivity).change(R.id.rbSpend)

                }
            }

        }
    }

}
