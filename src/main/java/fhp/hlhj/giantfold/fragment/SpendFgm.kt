/*
 * Home fragment that shows a banner pager and the user's avatar, and swaps two child fragments in
 * the spendFrame container. onCreateView builds the presenters, requests banners, sets up the
 * pull-to-refresh view and tab listeners, and installs the buy fragment first; the presenters must
 * exist before setPager runs because it calls advPresenter. Answers come back through the IUser
 * and IAdv callbacks (getUser, getADV), which redraw the avatar and the pager. Login state, read
 * from SPUtils.readLoginType and Contents.userId, decides in onResume and in each click listener
 * whether a tap opens login, phone binding or the real target.
 */
package fhp.hlhj.giantfold.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.liaoinstan.springview.widget.SpringView
import com.lzy.okgo.model.HttpParams

import de.hdodenhof.circleimageview.CircleImageView

import fhp.hlhj.giantfold.Contents
import fhp.hlhj.giantfold.MainActivity
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.activity.login.WechatLoginAty
import fhp.hlhj.giantfold.activity.message.MessageAty
import fhp.hlhj.giantfold.activity.user.BindPhoneAty
import fhp.hlhj.giantfold.activity.user.UserCenter
import fhp.hlhj.giantfold.adapter.SpendVPAdp
import fhp.hlhj.giantfold.customView.LoadingDialog
import fhp.hlhj.giantfold.customView.MyHeader
import fhp.hlhj.giantfold.interfaces.IAdv
import fhp.hlhj.giantfold.interfaces.ILunbo
import fhp.hlhj.giantfold.interfaces.IUser
import fhp.hlhj.giantfold.javaBean.AdvBean
import fhp.hlhj.giantfold.javaBean.LunBoBean
import fhp.hlhj.giantfold.javaBean.UserInfoBean
import fhp.hlhj.giantfold.network.Urls
import fhp.hlhj.giantfold.presenter.AdvPresenter
import fhp.hlhj.giantfold.presenter.LunboPresenter
import fhp.hlhj.giantfold.presenter.UserPresenter
import fhp.hlhj.giantfold.utils.LoadingUtils
import fhp.hlhj.giantfold.utils.LogUtil
import fhp.hlhj.giantfold.utils.MyUtils
import fhp.hlhj.giantfold.utils.SPUtils

class SpendFgm : Fragment(), SpringView.OnFreshListener, IUser, IAdv, ILunbo {
    override fun onLoadmore() {

    }

    /**
     * Pull-to-refresh reloads both user info and banners, but only getUser calls
     * onFinishFreshAndLoad, so the refresh header closes when the user answer arrives, not the
     * banner answer.
     */
    override fun onRefresh() {
        var httpParams = HttpParams()
        httpParams.put("user_id", Contents.userId)
        userPresneter.getUser(httpParams)
        setPager()
    }

    private lateinit var spendBuyFgm: Fragment
    private lateinit var spendLocalFgm: Fragment
    private lateinit var loadingDialog: LoadingDialog
    private lateinit var pageAdp: SpendVPAdp
    private lateinit var userPresneter: UserPresenter
    private lateinit var lunboPresenter: LunboPresenter
    private lateinit var rootView: View
    private lateinit var advPresenter: AdvPresenter

    /**
     * Kept as a field and refilled in place by getADV; the same list is passed to the adapter and
     * to the indicator builder.
     */
    private val lunboDatas = ArrayList<AdvBean.DataBean>()
    private val STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN"

    /**
     * Re-applies the hidden flag written by onSaveInstanceState, so a fragment that was hidden
     * before recreation comes back hidden instead of visible.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //恢复fragment显示的页面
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

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        //记录fragment的显示状态
        outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden)
    }


    lateinit private var viewPager: ViewPager


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with a null parent, so the root's layout params from XML are not applied
        // against the container.
        rootView = inflater.inflate(R.layout.fgm_spendmoney, null)
        viewPager = rootView.findViewById(R.id.viewPager) as ViewPager

        loadingDialog = LoadingUtils.getInstence(context)
        userPresneter = UserPresenter(this)
        lunboPresenter = LunboPresenter(this)
        advPresenter = AdvPresenter(this)
        LogUtil.log("走一次创建方法")
        setPager()
        setSpView()
        initListener()
        setFgm()
        return rootView
    }

    /**
     * Both children are created once here and reused by the tab listeners. They are added through
     * the activity's supportFragmentManager, not childFragmentManager, so they live in the
     * activity's manager.
     */
    private fun setFgm() {
        spendBuyFgm = SpendBuyFgm()
        spendLocalFgm = SpendLocalFgm()
        val supportFragmentManager = activity.supportFragmentManager
        MyUtils.trans(supportFragmentManager, R.id.spendFrame, spendBuyFgm)
    }

    /**
     * Three cases by login state. Type -1 shows the placeholder avatar and sends taps to login.
     * Any other type with userId "0" sends taps to phone binding and leaves the avatar as it is.
     * Otherwise it fetches the user, which reloads the avatar in getUser, and taps open the user
     * center.
     */
    override fun onResume() {
        super.onResume()
        LogUtil.logi("登录类型"+SPUtils.readLoginType(context)+"userId="+Contents.userId)
        when (SPUtils.readLoginType(context)) {
            -1 -> {
                (this@SpendFgm.rootView.findViewById(R.id.btSelf) as CircleImageView).setOnClickListener {
                    context.startActivity(Intent(context, WechatLoginAty::class.java))
                }
                Glide.with(context).load(R.mipmap.placeholdericon).asBitmap().dontAnimate().into(
                        (rootView.findViewById(R.id.btSelf) as CircleImageView))
            }
            else -> {
                if (Contents.userId == "0"){
                    (this@SpendFgm.rootView.findViewById(R.id.btSelf) as CircleImageView).setOnClickListener {
                        context.startActivity(Intent(context, BindPhoneAty::class.java))
                    }
                }else{
                    var httpParams = HttpParams()
                    httpParams.put("user_id", Contents.userId)
                    userPresneter.getUser(httpParams)
                    (this@SpendFgm.rootView.findViewById(R.id.btSelf) as CircleImageView).setOnClickListener {
                        context.startActivity(Intent(context, UserCenter::class.java))
                    }
                }

            }
        }
    }

    /**
     * Each tab checks userId "0" first and, if so, starts login with request code 0x01, whose
     * result reaches onActivityResult. Otherwise it marks the tapped tab active (orange
     * 255,103,66, highlighted icon), greys the other (102,102,102) and shows its child fragment.
     */
    private fun initListener() {
        (this@SpendFgm.rootView.findViewById(R.id.btBuyFgm) as TextView).setOnClickListener {
            if (Contents.userId == "0"){
                val intent = Intent(activity, WechatLoginAty::class.java)
                // Started through the activity on behalf of this fragment, so the result is
                // delivered to this fragment's onActivityResult with code 0x01.
                activity.startActivityFromFragment(this, intent, 0x01)

            }else{
                (rootView.findViewById(R.id.img1) as ImageView).setImageResource(R.mipmap.ic_sy_wsgw)
                (rootView.findViewById(R.id.btBuyFgm) as TextView).setTextColor(Color.rgb(255, 103, 66))
                (rootView.findViewById(R.id.img2) as ImageView).setImageResource(R.mipmap.ic_sy_bdshh)
                (rootView.findViewById(R.id.btLocalFgm) as TextView).setTextColor(Color.rgb(102, 102, 102))
                MyUtils.trans(activity.supportFragmentManager, R.id.spendFrame, spendBuyFgm)
            }

        }
        (this@SpendFgm.rootView.findViewById(R.id.btLocalFgm) as TextView).setOnClickListener {
            if (Contents.userId == "0"){
                val intent = Intent(activity, WechatLoginAty::class.java)
                activity.startActivityFromFragment(this, intent, 0x01)
            }else{
                (rootView.findViewById(R.id.img2) as ImageView).setImageResource(R.mipmap.ic_sy_bdsh)
                (rootView.findViewById(R.id.btLocalFgm) as TextView).setTextColor(Color.rgb(255, 103, 66))
                (rootView.findViewById(R.id.img1) as ImageView).setImageResource(R.mipmap.ic_sy_wsgwh)
                (rootView.findViewById(R.id.btBuyFgm) as TextView).setTextColor(Color.rgb(102, 102, 102))
                MyUtils.trans(activity.supportFragmentManager, R.id.spendFrame, spendLocalFgm)
            }
        }
        (this@SpendFgm.rootView.findViewById(R.id.btMessage) as ImageView).setOnClickListener {
            if (Contents.userId == "0"){
                val intent = Intent(activity, WechatLoginAty::class.java)
                activity.startActivityFromFragment(this, intent, 0x01)

            }else{
                // Started without a request code, so no result comes back here.
                context.startActivity(Intent(context, MessageAty::class.java))
            }
        }

    }

    /**
     * callFresh is called before setListener(this), so whether that first refresh reaches
     * onRefresh depends on when SpringView fires it.
     */
    private fun setSpView() {
        (rootView.findViewById(R.id.spView) as SpringView).setHeader(MyHeader())
        (rootView.findViewById(R.id.spView) as SpringView).callFresh()
        (rootView.findViewById(R.id.spView) as SpringView).setListener(this)
    }

    /**
     * Requests the banner list with block 4; the answer arrives in getADV.
     */
    private fun setPager() {
        val params = HttpParams()
        params.put("block", 4)
        advPresenter.getAdv(params)
    }


    override fun showLoading() {

    }

    /**
     * The dialog is dismissed and the refresh ended whatever the code, so a failed request still
     * stops the spinner. The avatar URL joins baseUrl, "/" and head_pic; for example, head_pic
     * "img/a.png" becomes baseUrl + "/img/a.png". The null-context check skips drawing once the
     * fragment is detached.
     */
    override fun getUser(userInfoBean: UserInfoBean) {
        loadingDialog.dismiss()
        (rootView.findViewById(R.id.spView) as SpringView).onFinishFreshAndLoad()
         if(userInfoBean.code == 200 && context != null){
             Glide.with(context).load(Urls.baseUrl+"/"+userInfoBean.data.head_pic).asBitmap().dontAnimate()
                     .placeholder(R.mipmap.placeholdericon)
                     .into(rootView.findViewById(R.id.btSelf) as CircleImageView)
         }
    }

    override fun getADV(advBean: AdvBean) {
        // An empty list or a non-200 code leaves the current banner pages and indicator as they
        // are, so a failed refresh does not blank the pager; a late answer (fragment detached,
        // context null) changes nothing either.
        if (advBean.code == 200 && advBean.data.size != 0 && context != null) {

            LogUtil.log("下表数量为" + lunboDatas.size)
            // Clear then addAll replaces the old pages instead of appending, so ten results
            // followed by six leave six pages, not sixteen.
            lunboDatas.clear()
            lunboDatas.addAll(advBean.data)
            // A new adapter is built on every successful answer and set on the pager, which resets
            // the pager to its first page.
            pageAdp = SpendVPAdp(context, lunboDatas)
            (rootView.findViewById(R.id.viewPager) as ViewPager).adapter = pageAdp
            // The indicator dots are rebuilt from the same list, so their count matches the page
            // count.
            MyUtils.setIndicator(lunboDatas, context, rootView!!.findViewById(R.id.indectorLo) as LinearLayout,
                    rootView!!.findViewById(R.id.viewPager) as ViewPager)

        }
    }

    override fun onResp(lunBoBean: LunBoBean) {

    }

    /**
     * Only a RESULT_OK for request 0x01 (a login started from a tab or the message button) acts.
     * It hides this fragment and asks MainActivity to change to 2. Cancelled results and other
     * codes do nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtil.log("---------------------------来了来了" + resultCode)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                0x01 -> {
                    LogUtil.log("---------------------------来了来了")
                    val ft = fragmentManager.beginTransaction()
                    ft.hide(this)
                    ft.commit()
                    (activity as MainActivity).change(2)
                }
            }
        }
    }



}
