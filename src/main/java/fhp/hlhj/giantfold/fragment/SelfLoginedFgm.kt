/*
 * Shows a user's home page: avatar and earnings figures, the latest order, a banner pager and one
 * hot-item ad, a row of three share entries and buttons that open other screens. The fragment is
 * the view for three presenters, and each answer comes back through getUser, getLastestOrder or
 * getADV; each of these first stops the SpringView refresh animation. User and latest-order
 * requests go out from onCreateView, onResume and onRefresh, and only onRefresh asks for ads. The
 * two ad blocks are fetched one after the other through the shared block field. Nearly every
 * button checks Contents.userId first and sends a "0" user to the WeChat login screen.
 */
package fhp.hlhj.giantfold.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTransaction
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liaoinstan.springview.widget.SpringView
import com.lzy.okgo.model.HttpParams
import com.makeramen.roundedimageview.RoundedImageView

import de.hdodenhof.circleimageview.CircleImageView

import fhp.hlhj.giantfold.Contents
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.activity.GainDetailAty
import fhp.hlhj.giantfold.activity.annualized.ShowAnnualAty
import fhp.hlhj.giantfold.activity.login.WechatLoginAty
import fhp.hlhj.giantfold.activity.message.MessageAty
import fhp.hlhj.giantfold.activity.message.MessageDetailAty
import fhp.hlhj.giantfold.activity.orders.OrderDetail
import fhp.hlhj.giantfold.activity.red.ShakeRedAty
import fhp.hlhj.giantfold.activity.sharejz.ShareAppAty
import fhp.hlhj.giantfold.activity.sharejz.SharePostAty
import fhp.hlhj.giantfold.activity.user.HelpAty
import fhp.hlhj.giantfold.activity.user.OrderAty
import fhp.hlhj.giantfold.activity.user.UserCenter
import fhp.hlhj.giantfold.adapter.LoginedPagerAdp
import fhp.hlhj.giantfold.customView.MyHeader
import fhp.hlhj.giantfold.interfaces.IAdv
import fhp.hlhj.giantfold.interfaces.ILatestOrder
import fhp.hlhj.giantfold.interfaces.IUser
import fhp.hlhj.giantfold.javaBean.AdvBean
import fhp.hlhj.giantfold.javaBean.LatestOrderBean
import fhp.hlhj.giantfold.javaBean.UserInfoBean
import fhp.hlhj.giantfold.network.Urls
import fhp.hlhj.giantfold.presenter.AdvPresenter
import fhp.hlhj.giantfold.presenter.LatestOrderPresenter
import fhp.hlhj.giantfold.presenter.UserPresenter
import fhp.hlhj.giantfold.utils.LogUtil
import fhp.hlhj.giantfold.utils.MyUtils

import java.text.DecimalFormat

/**
 * Gets callbacks from the user, latest-order and ad presenters and refresh events from its
 * SpringView; every callback looks its views up through rootView, so none may run before
 * onCreateView has set it.
 */
class SelfLoginedFgm:Fragment(),IUser, ILatestOrder, IAdv, SpringView.OnFreshListener {
    private lateinit var advPresenter:AdvPresenter
    private lateinit var  latestoderPresenter:LatestOrderPresenter
    private lateinit var userPresenter:UserPresenter
    private lateinit var  rootView:View
    /**
     * Id of the order last shown in the latest-order row; the row's click sends it to OrderDetail,
     * and it stays "" until an order with data arrives.
     */
    private var oid:String = ""
    /**
     * One list kept for the fragment's life; each non-empty banner answer clears it and refills it
     * before a new LoginedPagerAdp is built on it.
     */
    private val pagerDatas:ArrayList<AdvBean.DataBean> = ArrayList()
    private lateinit var pagerAdp: LoginedPagerAdp
    /**
     * Bundle key for the hidden flag, written in onSaveInstanceState and read back in onCreate.
     */
    private val STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A bundle is only present when the fragment is being recreated; the saved hidden flag is
        // then reapplied in a transaction, so the fragment comes back hidden or shown as it was
        // when saved.
        if(savedInstanceState !=null){
            val isSupportHidden:Boolean = savedInstanceState.getBoolean(STATE_SAVE_IS_HIDDEN)
            val ft: FragmentTransaction = getFragmentManager().beginTransaction()
            if(isSupportHidden){
                ft.hide(this);
            }else{
                ft.show(this);
            }
            ft.commit();
        }
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        if(outState != null){
            // Stores whether the fragment is hidden now, for onCreate to read on recreation.
            outState!!.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden());
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflating with a null parent means the root element's layout params from the XML are not
        // applied.
        rootView = inflater.inflate(R.layout.fgm_self_logined,null)
        // The presenters take this fragment as their view, so their answers come back through the
        // IUser, ILatestOrder and IAdv methods below.
        userPresenter = UserPresenter(this)
        latestoderPresenter = LatestOrderPresenter(this)
        advPresenter = AdvPresenter(this)
        // the banner ads (block 1) come with the refresh that callFresh starts below
        block = "1"
        var p = HttpParams()
        p.put("user_id",Contents.userId)
        userPresenter.getUser(p)

       var params:HttpParams = HttpParams()
        params.put("user_id",Contents.userId)
        latestoderPresenter.getLatestOder(params)

        initListner()
        // Header, refresh and listener all act on the same SpringView, found again by id each
        // time.
        rootView.findViewById<SpringView>(R.id.spView).header=MyHeader()
        rootView.findViewById<SpringView>(R.id.spView).callFresh()
        rootView.findViewById<SpringView>(R.id.spView).setListener(this)

        // The three strings are never shown; they only give the adapter three rows, and convert
        // picks each row's content by position.
        var strs:ArrayList<String> = ArrayList()
        strs.add("1")
        strs.add("1")
        strs.add("1")
        val adp:BaseQuickAdapter<String,BaseViewHolder> = object  : BaseQuickAdapter<String,BaseViewHolder>(R.layout.caidan_item,strs){
            override fun convert(helper: BaseViewHolder?, item: String?) {
                // Position 0 is the app-share card, 1 the poster card and 2 the annualized-return
                // card, each with its own background and text colour; the click listener below
                // uses the same order.
                when(helper?.layoutPosition){
                    0 -> {
                        helper?.setBackgroundRes(R.id.bg_img,R.drawable.share_1)
                        helper?.setText(R.id.title,"分享有趣淘")
                        helper?.setText(R.id.des,"邀请好友涨收益")
                        helper?.setTextColor(R.id.title,resources.getColor(R.color.share_1))
                        helper?.setTextColor(R.id.des,resources.getColor(R.color.share_1))
                    }
                    1 -> {
                        helper?.setBackgroundRes(R.id.bg_img,R.drawable.share_2)
                        helper?.setText(R.id.title,"分享海报")
                        helper?.setText(R.id.des,"越分享越赚钱")
                        helper?.setTextColor(R.id.title,resources.getColor(R.color.share_2))
                        helper?.setTextColor(R.id.des,resources.getColor(R.color.share_2))
                    }
                    2 -> {
                        helper?.setBackgroundRes(R.id.bg_img,R.drawable.share_3)
                        helper?.setText(R.id.title,"晒年化收益")
                        helper?.setText(R.id.des,"给朋友看看")
                        helper?.setTextColor(R.id.title,resources.getColor(R.color.share_3))
                        helper?.setTextColor(R.id.des,resources.getColor(R.color.share_3))
                    }
                }
            }
        }

        rootView.findViewById<RecyclerView>(R.id.shareRecycler).adapter = adp
        // Horizontal, so the three cards scroll side by side.
        rootView.findViewById<RecyclerView>(R.id.shareRecycler).layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
        adp.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // Positions match the cards set in convert: 0 opens ShareAppAty, 1 SharePostAty, 2
                // ShowAnnualAty; these open without the userId check the other buttons make.
                when(position){
                    0 -> context.startActivity(Intent(context,ShareAppAty::class.java))
                    1-> context.startActivity(Intent(context,SharePostAty::class.java))
                    2-> context.startActivity(Intent(context,ShowAnnualAty::class.java))
                }
            }
        })
        setData()
        return rootView
    }

    // Ad block the next getADV response belongs to: "1" is the banner, "2" the hot item
    private var block = "0"

    /**
     * Wires up the buttons. Each handler reads Contents.userId when clicked, not when wired, so a
     * sign-in made later takes effect without rebuilding the view.
     */
    private fun initListner() {
        rootView.findViewById<CircleImageView>(R.id.btMessage).setOnClickListener(object  : View.OnClickListener{
            override fun onClick(it: View?) {
               // A userId of "0" goes to the WeChat login screen instead of the message list; the
               // handlers below make the same check.
               if(Contents.userId=="0"){
                   context.startActivity(Intent(context,WechatLoginAty::class.java))
               }else{
                   context.startActivity(Intent(context,MessageAty::class.java))
               }
            }
        })
        rootView.findViewById<ImageView>(R.id.btShake).setOnClickListener(object  : View.OnClickListener{
            override fun onClick(it: View?) {
                if(Contents.userId=="0"){
                    context.startActivity(Intent(context,WechatLoginAty::class.java))
                }else{
                    context.startActivity(Intent(context,ShakeRedAty::class.java))
                }
            }
        })
        rootView.findViewById<TextView>(R.id.btSelfOrder).setOnClickListener(object  : View.OnClickListener{
            override fun onClick(it: View?) {
                if(Contents.userId=="0"){
                    context.startActivity(Intent(context,WechatLoginAty::class.java))
                }else{
                    context.startActivity(Intent(context,OrderAty::class.java))
                }

            }
        })
        rootView.findViewById<TextView>(R.id.btHelp).setOnClickListener(object  : View.OnClickListener{
            override fun onClick(it: View?) {
                if(Contents.userId=="0"){
                    context.startActivity(Intent(context,WechatLoginAty::class.java))
                }else{
                    context.startActivity(Intent(context,HelpAty::class.java))
                }

            }
        })
        rootView.findViewById<TextView>(R.id.btShare).setOnClickListener(object  : View.OnClickListener{
            override fun onClick(it: View?) {
                if(Contents.userId=="0"){
                    context.startActivity(Intent(context,WechatLoginAty::class.java))
                }else{
                    context.startActivity(Intent(context,ShareAppAty::class.java))
                }

            }
        })
        rootView.findViewById<TextView>(R.id.btDetail).setOnClickListener(object  : View.OnClickListener{
            override fun onClick(it: View?) {
                if(Contents.userId=="0"){
                    context.startActivity(Intent(context,WechatLoginAty::class.java))
                }else{
                    context.startActivity(Intent(context,GainDetailAty::class.java))
                }

            }
        })
        rootView.findViewById<RelativeLayout>(R.id.btRed).setOnClickListener(object  : View.OnClickListener{
            override fun onClick(it: View?) {
                if(Contents.userId=="0"){
                    context.startActivity(Intent(context,WechatLoginAty::class.java))
                }else{
                    context.startActivity(Intent(context,ShakeRedAty::class.java))
                }

            }
        })
        rootView.findViewById<RelativeLayout>(R.id.loLatest).setOnClickListener(object  : View.OnClickListener{
            override fun onClick(it: View?) {
                if(Contents.userId=="0"){
                    context.startActivity(Intent(context,WechatLoginAty::class.java))
                }else{
                    var intent:Intent = Intent(context,OrderDetail::class.java)
                    // Passes the id stored by getLastestOrder; before any order has arrived this
                    // is "".
                    intent.putExtra("oid",oid)
                    context.startActivity(intent)
                }

            }
        })
        rootView.findViewById<TextView>(R.id.btMore).setOnClickListener(object  : View.OnClickListener{
            override fun onClick(it: View?) {
                if(Contents.userId=="0"){
                    context.startActivity(Intent(context,WechatLoginAty::class.java))
                }else{
                    var intent:Intent = Intent(context,OrderAty::class.java)
                    context.startActivity(intent)
                }

            }
        })
        rootView.findViewById<CircleImageView>(R.id.btSelf).setOnClickListener(object  : View.OnClickListener{
            override fun onClick(it: View?) {
                if(Contents.userId=="0"){
                    context.startActivity(Intent(context,WechatLoginAty::class.java))
                    // When the user is signed out, the avatar is also reset to the placeholder
                    // while the login screen opens.
                    Glide.with(context).load(R.mipmap.placeholdericon).asBitmap().dontAnimate().into(rootView.findViewById<CircleImageView>(R.id.btSelf))
                }else{
                        var intent:Intent  = Intent(context,UserCenter::class.java)
                    // Started through the host activity, so request code 2 and its result go to
                    // that activity's onActivityResult, not to this fragment.
                    activity.startActivityForResult(intent,2)
                }

            }
        })
    }
    private fun setData(){

    }

    /**
     * Runs after onCreateView too, so on first display the user and latest-order requests go out
     * again; later it brings both up to date whenever the fragment comes back to the foreground.
     */
    override fun onResume() {
        super.onResume()
        LogUtil.log("我OnResume")
        var params:HttpParams = HttpParams()
        params.put("user_id",Contents.userId)
        latestoderPresenter.getLatestOder(params)
        var p = HttpParams()
        p.put("user_id",Contents.userId)
        userPresenter.getUser(p)
    }
    override fun showLoading() {

    }

    /**
     * Fills in the avatar and the four money figures from a user answer; any code other than 200,
     * or a detached fragment with no context, changes nothing.
     */
    override fun getUser(userInfoBean: UserInfoBean) {
        rootView.findViewById<SpringView>(R.id.spView).onFinishFreshAndLoad()
        if (userInfoBean.code == 200 && context != null) {
            // The image URL is Urls.baseUrl, a slash, then head_pic; the avatar updates even for a
            // "0" user, while the figures below do not.
            Glide.with(context).load(Urls.baseUrl+"/"+userInfoBean.data.head_pic).asBitmap().dontAnimate().placeholder(R.mipmap.exp2).into(rootView.findViewById<CircleImageView>(R.id.btSelf))
            var userInfo = userInfoBean.data
            // Three decimals always: an earnings string of "12.5" shows as "12.500" and "3" as
            // "3.000".
            val df = DecimalFormat("0.000")
            if(Contents.userId != "0"){
                // The fields are set in order, so a value that does not parse as a number throws,
                // the catch swallows it, and that field and those after it keep their old text.
                try {
                    rootView.findViewById<TextView>(R.id.totalNum).setText( df.format(userInfo?.earnings_accumulated?.toDouble()) .toString())
                    rootView.findViewById<TextView>(R.id.tvTodayGain).setText( df.format(userInfo?.earnings_today?.toDouble()) .toString())
                    rootView.findViewById<TextView>(R.id.tvSpendAll).setText( df.format(userInfo?.principal?.toDouble()) .toString())
                    rootView.findViewById<TextView>(R.id.tvAvailable).setText( df.format(userInfo?.balance?.toDouble()) .toString())
                }catch (e:Exception){

                }

            }

        }

    }

    /**
     * Fills the latest-order row. With code 200 and data present it shows the row, the picture,
     * title, time and status label, and stores the order id for the row's click; any exception in
     * the method is swallowed and leaves the views as they were.
     */
    override fun getLastestOrder(latestOrderBean: LatestOrderBean) {
        rootView.findViewById<SpringView>(R.id.spView).onFinishFreshAndLoad()
        try {
            if(latestOrderBean.code == 200){
                if(latestOrderBean.data != null){
                    view.findViewById<RelativeLayout>(R.id.loLatest).visibility=View.VISIBLE
                    if(context != null){
                        if(latestOrderBean.data.tkjd_sp == "1" || latestOrderBean.data.wldd == "1"){
                            if(latestOrderBean.data.product_pic_url.startsWith("http")){
                                Glide.with(context).load(latestOrderBean.data.product_pic_url).asBitmap().dontAnimate().placeholder(R.mipmap.placeholdericon).into(rootView.findViewById<ImageView>(R.id.latestImg))
                            }else{
                                Glide.with(context).load("http://"+latestOrderBean.data.product_pic_url).asBitmap().dontAnimate().placeholder(R.mipmap.placeholdericon).into(rootView.findViewById<ImageView>(R.id.latestImg))

                            }
                        }else if(latestOrderBean.data.product_name == "新人红包"){
                            Glide.with(context).load( R.mipmap.nianhuashouyi_hb).asBitmap().dontAnimate().placeholder(R.mipmap.exp5).into(rootView.findViewById<ImageView>(R.id.latestImg))

                        }else{
                            if(latestOrderBean.data.product_pic_url.startsWith("http")){
                                Glide.with(context).load(latestOrderBean.data.product_pic_url).asBitmap().dontAnimate().placeholder(R.mipmap.placeholdericon).into(rootView.findViewById<ImageView>(R.id.latestImg))
                            }else{
                                Glide.with(context).load("http://"+latestOrderBean.data.product_pic_url).asBitmap().dontAnimate().placeholder(R.mipmap.placeholdericon).into(rootView.findViewById<ImageView>(R.id.latestImg))
                            }
                        }


                    }
                    rootView.findViewById<TextView>(R.id.latestTitle).setText(latestOrderBean.data.product_name)
                    rootView.findViewById<TextView>(R.id.latestTime).setText(latestOrderBean.data.updated_time)
                    oid =latestOrderBean.data.id
                }else{
                    view.findViewById<RelativeLayout>(R.id.loLatest).visibility=View.GONE
                }

                // Status "4" wins over the deposit status: it shows the invalid label on a gray
                // background.
                if(latestOrderBean.data.status == "4"){
                    rootView.findViewById<TextView>(R.id.latestStatus).setText("已失效")
                    rootView.findViewById<TextView>(R.id.latestStatus).setBackgroundResource(R.drawable.gray)
                }else{
                    // Deposit status "0", "1" and "2" map to the not-deposited, deposited and
                    // won't-deposit labels; any other value clears the text.
                    rootView.findViewById<TextView>(R.id.latestStatus).setText(
                            when(latestOrderBean.data.deposit_status){
                                "0" ->"未存入"
                                "1" -> "已存入"
                                "2" ->"不存入"
                                else ->""
                            }
                    )
                }

            }

        }catch (e:Exception){

        }
    }

    /**
     * Handles both ad answers, telling them apart only by the block field. A banner answer with
     * code 200 fills or hides the pager and then asks for block 2. A hot-item answer with code 200
     * fills or hides the hot card and resets block to "1". An answer with any other code leaves
     * block as it is, and no further request is sent.
     */
    override fun getADV(advBean: AdvBean) {
        rootView.findViewById<SpringView>(R.id.spView).onFinishFreshAndLoad()
       LogUtil.log("获取广告"+block)
        // A late answer (fragment detached, context null) changes nothing.
        if (context == null) return
        if(block == "1"){
            if(advBean.code == 200){
                // Nothing in this class makes loViewPager visible again, so after an empty banner
                // answer hides it, it stays hidden for the life of this view even when later
                // answers bring banners.
                if(advBean.data.size >0){
                    pagerDatas.clear()
                    pagerDatas.addAll(advBean.data)
                    // A new adapter is built on every filled banner answer; the indicator dots are
                    // then rebuilt from the same data and tied to the pager.
                    pagerAdp = LoginedPagerAdp(context,pagerDatas)
                    rootView.findViewById<ViewPager>(R.id.viewPager).adapter = pagerAdp
                    MyUtils.setIndicator(advBean.data,context,rootView.findViewById<LinearLayout>(R.id.indectorLo),rootView.findViewById<ViewPager>(R.id.viewPager))
                }else{
                    rootView.findViewById<RelativeLayout>(R.id.loViewPager).visibility=View.GONE
                }
                block = "2"
                var httpParams:HttpParams = HttpParams()
                httpParams.put("block",2)
                advPresenter.getAdv(httpParams)
            }
        }else if(block == "2"){
            if(advBean.code == 200){
                // Reset first, so the next answer is read as a banner again whatever this one
                // holds.
                block = "1"
                if(advBean.data.size == 0){
                    rootView.findViewById<RelativeLayout>(R.id.loHot).visibility = View.GONE
                }else{
                    rootView.findViewById<RelativeLayout>(R.id.loHot).visibility = View.VISIBLE
                    // Only the first entry is used. Unlike the avatar, its URL is Urls.baseUrl and
                    // adv_img joined with no slash between them.
                    Glide.with(context).load(Urls.baseUrl+advBean.data[0].adv_img).dontAnimate().into(rootView.findViewById<RoundedImageView>(R.id.hotImg))
                    // The click handler is set only for jump_type "1" with a non-empty jump_url;
                    // otherwise no handler is set here, and one set by an earlier answer stays on
                    // the card.
                    if(advBean.data[0].jump_type == "1"){
                        var bean = advBean.data[0]
                        if(bean.jump_url.length > 0){
                            rootView.findViewById<RelativeLayout>(R.id.loHot).setOnClickListener(object  : View.OnClickListener{
                                override fun onClick(it: View?) {
                                    var intent:Intent = Intent(context,MessageDetailAty::class.java)
                                    // A "jd" b_type passes et "jd"; any other non-null value
                                    // passes "taobao". A null b_type shows a toast, and the detail
                                    // screen still opens, with no et extra.
                                    if(advBean.data[0].b_type != null){
                                        if(advBean.data[0].b_type == "jd" ){
                                            intent.putExtra("et","jd")
                                        }else{
                                            intent.putExtra("et","taobao")
                                        }
                                    }else{
                                        MyUtils.toast("未知类型")
                                    }
                                    intent.putExtra("url",bean.jump_url)
                                    intent.putExtra("name", bean.adv_name)
                                    context.startActivity(intent)
                                }
                            })
                        }

                    }
                }
            }
        }

    }

    /**
     * Empty: pulling up to load more does nothing.
     */
    override fun onLoadmore() {

    }

    /**
     * Pull-to-refresh sends all three requests again. Only the banner request (block 1) goes out
     * here; the hot-item request follows from getADV once the banner answer arrives.
     */
    override fun onRefresh() {
        var params:HttpParams = HttpParams()
        params.put("user_id",Contents.userId)
        latestoderPresenter.getLatestOder(params)
       var r = HttpParams()
        r.put("block",1)
        // the chain starts again at the banner, even if the last hot-item answer failed or never came
        block = "1"
        advPresenter.getAdv(r)
        var p = HttpParams()
        p.put("user_id",Contents.userId)
        userPresenter.getUser(p)
    }

}
