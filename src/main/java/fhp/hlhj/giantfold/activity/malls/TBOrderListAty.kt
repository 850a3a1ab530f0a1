/*
 * Shows a user's Taobao orders as a five-tab pager of TbOrderFgm lists. A WebView loads the
 * Alibaba trade SDK's my-orders page, and after each load it runs script that passes the page's
 * outerHTML to the object registered as java_obj. That HTML comes back as an HtmlEvent to
 * handHtml, which cuts it on " <li> ". Depending on the "et" intent extra, it either submits the
 * first order entry through OrderPresenter.createOder or sends a status update for every entry
 * through changeOrder. If no entry is found, showUI runs again via dowork, and isFirst limits
 * parsing to the first event after each reload.
 */
package fhp.hlhj.giantfold.activity.malls

import android.annotation.SuppressLint
import android.content.Intent
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.alibaba.baichuan.android.trade.AlibcTrade
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback
import com.alibaba.baichuan.android.trade.model.AlibcShowParams
import com.alibaba.baichuan.android.trade.model.OpenType
import com.alibaba.baichuan.android.trade.page.AlibcMyOrdersPage
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult
import com.lzy.okgo.model.HttpParams
import fhp.hlhj.giantfold.BaseActivity
import fhp.hlhj.giantfold.Contents
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.activity.orders.TiketAty
import fhp.hlhj.giantfold.activity.user.OrderAty
import fhp.hlhj.giantfold.adapter.ViewPagerAdp
import fhp.hlhj.giantfold.customView.OrderPop
import fhp.hlhj.giantfold.dbBean.Oder
import fhp.hlhj.giantfold.event.HtmlEvent
import fhp.hlhj.giantfold.fragment.TbOrderFgm
import fhp.hlhj.giantfold.interfaces.ICreateOrder
import fhp.hlhj.giantfold.interfaces.ITaoBaoOrder
import fhp.hlhj.giantfold.javaBean.BaseBean
import fhp.hlhj.giantfold.javaBean.InJavaScriptLocalObj
import fhp.hlhj.giantfold.presenter.OrderPresenter
import fhp.hlhj.giantfold.presenter.TaoBaoOrderPresenter
import fhp.hlhj.giantfold.utils.LogUtil
import fhp.hlhj.giantfold.utils.MyUtils
import kotlinx.android.synthetic.main.activity_order_list_aty.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal
import org.litepal.crud.DataSupport
import android.support.v4.view.ViewPager

/**
 * Implements the presenter callbacks (ITaoBaoOrder, ICreateOrder), the order popup's choice
 * callback and the two listeners that keep the tab strip and the pager on the same index.
 */
class TBOrderListAty : BaseActivity(), ITaoBaoOrder,ICreateOrder, OrderPop.onPopSelect,ViewPager.OnPageChangeListener,TabLayout.OnTabSelectedListener {
    private var enterType = 0;
    private lateinit var orderPresenter: OrderPresenter
    internal lateinit var presenter: TaoBaoOrderPresenter
    private lateinit var orderPop: OrderPop
    private val obj = InJavaScriptLocalObj()
    /**
     * Gate for handHtml: cleared when the first event is taken and set back to true only just
     * before a reload, so events arriving after a successful parse are ignored.
     */
    private var isFirst = true
    private var uselessFgm : TbOrderFgm? = null
    private var allFgm : TbOrderFgm? = null
    private var savedFgm : TbOrderFgm? = null
    private var goingFgm : TbOrderFgm? = null
    private var toFlipFgm : TbOrderFgm? = null
    /**
     * Pages in the order added in initView; a tab's position is used directly as the pager index,
     * so tab order must match this list.
     */
    private val fragments = ArrayList<Fragment>()
    private lateinit var pagerAdp : ViewPagerAdp

    override fun getContentId() = R.layout.activity_order_list_aty

    override fun initView() {
        if (intent.getIntExtra("et", 0) == 1){
            // 非淘客基地跑这个
        }else if (intent.getIntExtra("et",0) == 5){
            // 淘客基地跑这个
        }
        enterType = intent.getIntExtra("enterType",0);
        orderPresenter = OrderPresenter(this)
        presenter = TaoBaoOrderPresenter(this)
        orderPop = OrderPop(this,this)
        allFgm = TbOrderFgm.newInstece("全部")
        goingFgm = TbOrderFgm.newInstece("进行中")
        savedFgm = TbOrderFgm.newInstece("已存入")
        uselessFgm = TbOrderFgm.newInstece("无效")
        toFlipFgm = TbOrderFgm.newInstece("待翻牌");
        fragments.add(allFgm!!)
        fragments.add(goingFgm!!)
        fragments.add(savedFgm!!)
        fragments.add(uselessFgm!!)
        fragments.add(toFlipFgm!!);
        pagerAdp = ViewPagerAdp(supportFragmentManager , fragments);
        viewPager.adapter = pagerAdp
        presenter.showUi()
    }

    override fun initListener() {
        viewPager.addOnPageChangeListener(this);
        tabLayout.addOnTabSelectedListener(this);
        btExit.setOnClickListener {
            finish()
        }
        // Toggles the order popup, anchored below the button; its choices come back through
        // jzOrder, aliOrder, jdOrder and xpOrder.
        btPop.setOnClickListener {
            if (orderPop.isShowing) {
                orderPop.dismiss()
            } else {
                orderPop.showAsDropDown(btPop)
            }
        }
    }
    // 重新加载订单页以再次拉取 html
    private fun dowork(){
        // The thread only posts showUI back to the main thread, so the reload runs after the
        // current handHtml call returns; WebView must be used on the UI thread, and handHtml runs
        // on whichever thread posted the event (ThreadMode.POSTING).
        val t = Thread(Runnable {
            runOnUiThread { showUI() }
        })
        t.start()
    }
    /**
     * ITaoBaoOrder callback, also reached through dowork: configures the WebView and opens the SDK
     * orders page in it with OpenType.Auto; the trade callback ignores success and failure, so
     * order data reaches this screen only through the HTML handed over after loading.
     */
    @SuppressLint("AddJavascriptInterface")
    override fun showUI() {
        var ordersPage = AlibcMyOrdersPage(0, true)
        var params : AlibcShowParams = AlibcShowParams(OpenType.Auto, false)
        var settings = webView.settings
        // Registers a fresh InJavaScriptLocalObj on every call under the name the injected script
        // calls; the JavaScript setting on the next line is what lets that script run.
        webView.addJavascriptInterface(InJavaScriptLocalObj(), "java_obj")
        settings.javaScriptEnabled = true
        settings.useWideViewPort = true
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        settings.loadWithOverviewMode = false
        settings.defaultFontSize = 50

        // 页面加载完后把 html 交给 java_obj
        val client = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                // Fires after every finished load in this WebView, so java_obj may receive several
                // documents for one show call; isFirst in handHtml decides which one is parsed.
                view.loadUrl("javascript:window.java_obj.showSource(document.documentElement.outerHTML);")
            }
        }
        // The same client goes to the WebView and to AlibcTrade.show, so the page-finished hook
        // stays in place while the SDK drives the page.
        webView.webViewClient = client;
        AlibcTrade.show(this, webView, client ,null ,ordersPage, params,null,null,object : AlibcTradeCallback {
            override fun onTradeSuccess(result: AlibcTradeResult?) {
            }

            override fun onFailure(code: Int, msg: String?) {
            }
        });
    }

    /**
     * Reply to changeOrder; the update loop in handHtml sends one request per order, so the first
     * reply already dismisses the loading dialog.
     */
    override fun changeOrder(baseBean: BaseBean) {
        LogUtil.log("===========更新订单成功，取消loading框")
        loadingDialog.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the shared html string, which handHtml also nulls before each reload.
        Contents.htmlStr = null
    }

    /**
     * Reply to createOder: code 200 closes the loading dialog; any other code shows the server
     * message as a toast and leaves the dialog open.
     */
    override fun createOrder(baseBean: BaseBean) {
        if (baseBean.code == 200){
            loadingDialog.dismiss();
        }else{
            MyUtils.toast(baseBean.msg)
            if (baseBean.msg.equals("已存在.")){
            }
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    /**
     * Moves the pager to the tapped tab; a null tab leaves the pager where it is.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        val position = tab?.position
        if (position != null) {
            viewPager.currentItem = position
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // Mirrors a swipe onto the tab strip; getTabAt gives null for a position without a tab,
        // and that case is skipped.
        val tabAt = tabLayout.getTabAt(position)
        tabAt?.select();
    }

    /**
     * Each popup choice opens the chosen order list and finishes this screen, so it does not stay
     * beneath the new one.
     */
    override fun jzOrder() {
        startActivity(Intent(this,OrderAty::class.java))
        finish()
    }

    override fun aliOrder() {

    }

    override fun jdOrder() {
        startActivity(Intent(this,JdOrderListAty::class.java))
        finish()
    }

    override fun xpOrder() {
        startActivity(Intent(this, TiketAty::class.java))
        finish()
    }

    /**
     * Parses the orders page. For example, splitting "head <li> A <li> B" on " <li> " gives
     * ["head", "A", "B"]: index 0 is the text before the first entry and index 1 is the first
     * order. A size of 1 means no entry was found, so the shared html is cleared, isFirst is
     * re-armed and the page is reloaded.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)//事件响应方法
    fun handHtml(htmlEvent : HtmlEvent) {
        LogUtil.log("============================进入event处理html"+isFirst)
        if (isFirst) {
            isFirst = false;
            // The et values 1, 5 and 6 each submit only lists[1] as a new order. They differ only
            // in extra fields: 5 adds the rate and image extras and tkjd_sp 1, and 6 takes type
            // from the intent, adds wldd 1 and uses an image cut from the entry.
            if (intent.getIntExtra("et", 0) == 1) {
                LogUtil.log("====================Event处理非淘客基地")
                var lists = htmlEvent.html?.split(" <li> ")
                if (lists != null && lists.size == 1){
                    Contents.htmlStr = null
                    isFirst = true
                    dowork()
                }else{
                    LogUtil.log("====================Event处理---"+lists)
                    var newOder = lists!![1] // 这是新订单
                    // 准备数据 提交给后台
                    var params = HttpParams()
                    // The order id is the first 18 characters after the module class marker; a
                    // missing marker or fewer than 18 characters raises IndexOutOfBoundsException.
                    var orderNumber = newOder.split("div class=\"module ")[1].substring(0,18)
                    val bname = newOder.split("<h3 class=\"title\">")[1].split("</h3>")[0]
                    var bstatus = newOder.split("<p class=\"h\">")[1].split("</p>")[0]
                    params.put("order_id",orderNumber)
                    params.put("user_id", Contents.userId);
                    params.put("product_name", bname)
                    // The price is the text between the ￥ price marker and </p>, parsed as Float,
                    // so "12.50" is sent as 12.5; number is the text after "x" in the nums
                    // element, so "x2" gives "2", kept as a string.
                    params.put("actual_amount", newOder.split("<p class=\"price\">￥")[1].split("</p>")[0].toFloat())
                    params.put("number",newOder.split("<p class=\"nums\">x")[1].split("</p>")[0])
                    // New orders always get status 2, the same code the update loop gives a status
                    // containing 已付款.
                    params.put("status",2)
                    params.put("item_id",intent.getStringExtra("pid"))
                    params.put("b_type","taobao")
                    params.put("type","0")
                    params.put("time",MyUtils.timeStampToStr(System.currentTimeMillis()))
                    params.put("tkjd_sp","0");
                    orderPresenter.createOder(params)
                }
            }else if (intent.getIntExtra("et",0) == 5){
                // 淘客基地进入
                LogUtil.log("====================Event处理淘客基地")
                var lists = htmlEvent.html?.split(" <li> ")
                if (lists != null && lists.size == 1){
                    Contents.htmlStr = null
                    isFirst = true
                    dowork()
                }else{
                    var newOder = lists!![1] // 这是新订单
                    LogUtil.e("info","====================Event处理---"+lists.toString())
                    // 准备数据 提交给后台
                    var params = HttpParams()
                    var orderNumber = newOder.split("div class=\"module ")[1].substring(0,18)
                    val bname = newOder.split("<h3 class=\"title\">")[1].split("</h3>")[0]
                    var bstatus = newOder.split("<p class=\"h\">")[1].split("</p>")[0]
                    params.put("order_id",orderNumber)
                    params.put("user_id", Contents.userId);
                    params.put("product_name", bname)
                    params.put("actual_amount", newOder.split("<p class=\"price\">￥")[1].split("</p>")[0].toFloat())
                    params.put("number",newOder.split("<p class=\"nums\">x")[1].split("</p>")[0])
                    params.put("status",2)
                    params.put("item_id",intent.getStringExtra("pid"))
                    params.put("b_type","taobao")
                    params.put("type","0")
                    // commission_rate and product_pic_url are taken straight from the "rate" and
                    // "imgurl" extras; getStringExtra yields null when an extra is absent.
                    params.put("commission_rate",intent.getStringExtra("rate"))
                    params.put("time",MyUtils.timeStampToStr(System.currentTimeMillis()))
                    params.put("tkjd_sp","1");
                    params.put("product_pic_url",intent.getStringExtra("imgurl"))
                    orderPresenter.createOder(params)

                }
            }else if (intent.getIntExtra("et",0) == 6){
                var lists = htmlEvent.html?.split(" <li> ")
                if (lists != null && lists.size == 1){
                    Contents.htmlStr = null
                    isFirst = true
                    dowork()
                }else{
                    LogUtil.e("info","====================Event外链处理---"+lists)
                    var newOder = lists!![1] // 这是新订单
                    // 准备数据 提交给后台
                    var params = HttpParams()
                    var orderNumber = newOder.split("div class=\"module ")[1].substring(0,18)
                    val bname = newOder.split("<h3 class=\"title\">")[1].split("</h3>")[0]
                    var bstatus = newOder.split("<p class=\"h\">")[1].split("</p>")[0]
                    LogUtil.e("info","====================Event外链处理---准备截取img"+newOder)
                    val img = if (newOder.split("//img").size > 1){
                        "http://img"+newOder.split("//img")[1].split("\"")[0]
                    }else{
                        ""
                    }
                    LogUtil.e("info","====================Event外链处理---准备截取img")

                    params.put("order_id",orderNumber)
                    params.put("user_id", Contents.userId);
                    params.put("product_name", bname)
                    params.put("actual_amount", newOder.split("<p class=\"price\">￥")[1].split("</p>")[0].toFloat())
                    params.put("number",newOder.split("<p class=\"nums\">x")[1].split("</p>")[0])
                    params.put("status",2)
                    params.put("item_id",intent.getStringExtra("pid"))
                    params.put("b_type","taobao")
                    // Here type comes from the caller's "type" extra, where the et 1 and 5
                    // branches send "0".
                    params.put("type",intent.getStringExtra("type"))
                    params.put("time",MyUtils.timeStampToStr(System.currentTimeMillis()))
                    params.put("tkjd_sp","0");
                    params.put("wldd",1);
                    params.put("product_pic_url",img)
                    orderPresenter.createOder(params)
                }
            }else{
                LogUtil.log("====================Event普通进入")
                val orders = LitePal.getDatabase()
                val oldOrders = DataSupport.findAll(Oder :: class.java)
                // Any other et value updates the status of every entry instead of creating an
                // order.
                var lists = htmlEvent.html?.split(" <li> ")
                LogUtil.log("====================Event普通进入html"+lists)
                if (lists !=null){
                    LogUtil.log("====================htmllist不为空进入处理")
                    if (lists.size == 1){           // 不大于0的时候 还需要再拉一页
                        LogUtil.log("=============html第一次拉去的东西不对返回重拉")
                        Contents.htmlStr = null
                        isFirst = true
                        dowork()
                    }else{
                        // 格式不符的条目跳过，其后的订单照常更新
                        loop@ for (i in 0 until lists.size) try {
                            // Index 0 is the page text before the first entry, not an order.
                            if (i == 0) {
                                LogUtil.log("====================htmllist处理跳过第一次")
                                continue@loop
                            }
                            LogUtil.log("====================htmllist处理从下标为1的开始")
                            var singOder = lists[i]
                            LogUtil.log("此次的字符窜为"+singOder)
                            var orderNumber = singOder.split("<div class=\"module ")[1].substring(0,18)
                            var bstatus = singOder.split("<p class=\"h\">")[1].split("</p>")[0]
                            LogUtil.log("修改订单状态"+orderNumber+" 状态为"+bstatus)

                            // The first matching text wins: 退款成功 contains 成功 and so maps to 1, not
                            // 4; a status matching none of the four texts is sent as -1.
                            val stype = when{
                                bstatus.contains("成功") -> 1
                                bstatus.contains("已付款") -> 2
                                bstatus.contains("关闭") -> 4
                                bstatus.contains("退款") -> 4
                                else -> -1
                            }
                            LogUtil.log("订单状态有更新，修改订单"+orderNumber)
                            val httpParams = HttpParams()
                            httpParams.put("user_id", Contents.userId)
                            httpParams.put("order_id",orderNumber)
                            httpParams.put("status",stype)
                            httpParams.put("b_type","taobao")
                            // One request per entry, including entries mapped to -1; each reply
                            // lands in changeOrder.
                            orderPresenter.changeOrder(httpParams)
                        } catch (e: IndexOutOfBoundsException) {}
                    }
                }
            }
        }
    }
}
