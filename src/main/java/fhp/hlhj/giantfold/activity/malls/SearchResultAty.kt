/*
 * Shows keyword search results as a product list and opens a tapped product's converted coupon
 * link in the trade SDK, reporting paid orders to the backend. The "et" intent extra picks the
 * data source. With 1, a signed Taobao material-search request is built and the results fill
 * datas2 through listViewAdp2. Otherwise the keyword goes to goodsPresenter and the results fill
 * datas through listViewAdp. The fields page, search, alltype, selltype and pricetype are shared
 * state read by btSearch's click handler and doFillter, and both rebuild the request from that
 * state. The presenters call back into getGoods, superSearch, ystConvertResp and onError, and
 * those callbacks merge pages into the lists and end the SpringView refresh.
 */
package fhp.hlhj.giantfold.activity.malls

import android.support.v7.widget.LinearLayoutManager
import android.widget.ImageView

import com.alibaba.baichuan.android.trade.AlibcTrade
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback
import com.alibaba.baichuan.android.trade.model.AlibcShowParams
import com.alibaba.baichuan.android.trade.model.OpenType
import com.alibaba.baichuan.android.trade.page.AlibcPage
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liaoinstan.springview.container.DefaultFooter
import com.liaoinstan.springview.container.DefaultHeader
import com.liaoinstan.springview.widget.SpringView
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request

import fhp.hlhj.giantfold.BaseActivity
import fhp.hlhj.giantfold.Contents
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.adapter.SuperMarketRcyAdp
import fhp.hlhj.giantfold.converter.JsonCallBack
import fhp.hlhj.giantfold.interfaces.IGoodsFgm
import fhp.hlhj.giantfold.interfaces.ISuperSearch
import fhp.hlhj.giantfold.interfaces.IYst
import fhp.hlhj.giantfold.javaBean.BaseBean
import fhp.hlhj.giantfold.javaBean.ErroBean
import fhp.hlhj.giantfold.javaBean.SuperMarketListBean
import fhp.hlhj.giantfold.javaBean.SuperSearchBean
import fhp.hlhj.giantfold.javaBean.YSTBean
import fhp.hlhj.giantfold.network.Urls
import fhp.hlhj.giantfold.presenter.SuperMarketListPresenter
import fhp.hlhj.giantfold.presenter.SuperSearchPresenter
import fhp.hlhj.giantfold.presenter.YstPresenter
import fhp.hlhj.giantfold.utils.LogUtil
import fhp.hlhj.giantfold.utils.MyUtils
import kotlinx.android.synthetic.main.activity_search_result_aty.*

/**
 * 搜索结果界面
 */
class SearchResultAty : BaseActivity(), IGoodsFgm, ISuperSearch, IYst, SpringView.OnFreshListener {
    override fun getContentId(): Int = R.layout.activity_search_result_aty

    // Pull-to-refresh restarts at page 1 and empties both lists before re-running the active
    // filter. The lists are cleared here as well as in the callbacks, so stale rows vanish even
    // before the reply arrives.
    override fun onRefresh() {
        page = 1
        datas.clear()
        datas2.clear()
        doFillter()
    }

    // Load-more moves to the next page and re-runs the active filter, so the callbacks append
    // rather than replace, because page > 1 skips their clear step.
    override fun onLoadmore() {
        page++
        loadingMore = true
        // doFillter may call btSearch.performClick(), which runs the click listener synchronously.
        // loadingMore is therefore still true inside that listener, which keeps it from resetting
        // page to 1. It is reset only after doFillter returns.
        doFillter()
        loadingMore = false
    }


    // Resolves a tapped item's id into a coupon link; the reply arrives in ystConvertResp.
    private lateinit var convertPresenter: YstPresenter
    // Fetches keyword results for the non-"et" mode; the reply arrives in getGoods.
    private lateinit var goodsPresenter: SuperMarketListPresenter
    // Sends the signed material-search request; the reply arrives in superSearch.
    private lateinit var superPresenter: SuperSearchPresenter
    private lateinit var listViewAdp: SuperMarketRcyAdp
    // Adapter for the material-search rows, created in initView over datas2.
    private lateinit var listViewAdp2: BaseQuickAdapter<SuperSearchBean.TbkScMaterialOptionalResponseBean.ResultListBean.MapDataBean, BaseViewHolder>
    // Rows of the non-"et" mode. Both list instances are handed to their adapters in initView, so
    // they are only mutated in place and the adapter is then notified.
    private var datas = ArrayList<SuperMarketListBean.DataBean>()
    private val datas2 = ArrayList<SuperSearchBean.TbkScMaterialOptionalResponseBean.ResultListBean.MapDataBean>()
    // Id and picture url of the last tapped item, set just before ystConvert is called.
    private var goodId = ""
    private var imgUrl = ""
    /** 分页页码*/
    private var page = 1
    /** 加载更多时搜索按钮不回到第一页*/
    private var loadingMore = false
    /**搜索关键词*/
    private var search = ""
    /**筛选类型*/
    private var alltype = 1
    // selltype and pricetype use 0 for off, 1 for the descending sort and 2 for the ascending
    // sort. At most one of alltype, selltype and pricetype is non-zero at a time, because every
    // filter button clears the other two.
    private var selltype = 0
    private var pricetype = 0

    // Wires SpringView to this activity's refresh callbacks, builds both adapters, then issues the
    // first page for the keyword passed in the intent. initListener must run after this, because
    // it attaches item listeners to both adapters.
    override fun initView() {
        spView.setHeader(DefaultHeader(this))
        spView.setFooter(DefaultFooter(this))
        spView.setListener(this)
        // The starting keyword comes from the "so" extra and is echoed into the search box, so a
        // later btSearch click re-reads it from etSearch.
        search = intent.getStringExtra("so")
        etSearch.setText(search)
        convertPresenter = YstPresenter(this)
        goodsPresenter = SuperMarketListPresenter(this)
        superPresenter = SuperSearchPresenter(this)
        listViewAdp = SuperMarketRcyAdp(R.layout.supermarket_listitem, datas, this)
        // Binds material-search rows inline. It reuses the supermarket row layout, so both modes
        // share the same view ids.
        listViewAdp2 = object : BaseQuickAdapter<SuperSearchBean.TbkScMaterialOptionalResponseBean.ResultListBean.MapDataBean, BaseViewHolder>(R.layout.supermarket_listitem, datas2) {
            override fun convert(helper: BaseViewHolder, item: SuperSearchBean.TbkScMaterialOptionalResponseBean.ResultListBean.MapDataBean?) {
                helper.setText(R.id.itemTitle, item?.title)
                helper.setText(R.id.itemPrice, item?.zk_final_price)
                helper.setText(R.id.itemOldPrice, item?.reserve_price)
                helper.setText(R.id.itemCut, item?.coupon_info)
                // Takes the element after the first '减' in coupon_info and appends '券'. For a
                // coupon_info of "满30元减5元", split gives ["满30元", "5元"], so the button reads "5元券".
                // coupon_info is expected to contain '减'.
                helper.setText(R.id.btBuy, "${item?.coupon_info?.split("减")!![1]}券")
                // asBitmap().dontAnimate() loads the picture without a fade into the row's
                // ImageView.
                Glide.with(mContext).load(item?.pict_url).asBitmap().dontAnimate().into(helper.getView<ImageView>(R.id.itemImg))
            }

        }
        // Mode 1 sends the signed remote search. Any other value, including a missing extra that
        // defaults to 0, uses goodsPresenter.
        if (intent.getIntExtra("et", 0) == 1) {
            recyclerview.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            recyclerview.adapter = listViewAdp2

            val appKey = "YOUR_TAOBAO_APP_KEY"
            val secret = Contents.superSearchSecreat
            val method = "taobao.tbk.sc.material.optional"
            val v = "2.0"
            val signMethod = "md5"
            val sessionKey = Contents.taoBaoSession
            val timStamp = MyUtils.timeStampToStr(System.currentTimeMillis())
            val format = "json"
            val adZoneId = "YOUR_ADZONE_ID"
            val siteId = "YOUR_SITE_ID"
            val q = search
            val has = "true"
            val pageNo = page.toString()
            // The sign input is every request parameter except sign, written as key followed by
            // value with no separators, in ascending key order: adzone_id, app_key, format,
            // has_coupon, method, page_no, q, session, sign_method, site_id, timestamp, v. Any
            // parameter added to params must also be added here in its sorted position, or the
            // server-side signature check will not match.
            var tempStr = "adzone_id${adZoneId}app_key${appKey}format${format}has_coupon${has}method${method}page_no${pageNo}q${q}session${sessionKey}sign_method${signMethod}site_id${siteId}timestamp${timStamp}v$v"
            // The secret is placed on both ends of the concatenation before hashing, as required
            // by the md5 sign_method.
            tempStr = secret + tempStr + secret
            // The MD5 hex is trimmed and upper-cased. For example, a digest "a1b2…" is sent as
            // "A1B2…".
            val tempSign = MyUtils.getMD5(tempStr).trim().toUpperCase()
            // These values must equal the ones that were signed. The timestamp is computed once
            // and reused, so the signed text and the sent text stay identical.
            val params = HttpParams()
            params.put("adzone_id", adZoneId)
            params.put("app_key", appKey)
            params.put("format", format)
            params.put("has_coupon", true)
            params.put("method", method)
            params.put("page_no", pageNo)
            params.put("q", search)
            params.put("session", sessionKey)
            params.put("sign_method", signMethod)
            params.put("site_id", siteId)
            params.put("timestamp", timStamp)
            params.put("v", v)
            params.put("sign", tempSign)
            // The results come back asynchronously through superSearch, which clears datas2 only
            // when page <= 1.
            superPresenter.superSearch(params)

        } else {
            recyclerview.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            recyclerview.adapter = listViewAdp
            // The keyword request uses "so" as its type and sends page as an Int. The reply lands
            // in getGoods.
            val params = HttpParams()
            params.put("appkey", Contents.TKAPPKEY)
            params.put("type", "so")
            params.put("keyword", search)
            params.put("page", page)
            goodsPresenter.getGoods(params)
        }
    }

    // The dialog shown here is dismissed in getGoods and onError.
    override fun showLoading() {
        loadingDialog.show()
    }

    // Only the dialog and the spring animation are reset. The lists and page keep their values, so
    // a failed load-more leaves page advanced.
    override fun onError(erro: ErroBean) {
        loadingDialog.dismiss()
        spView.onFinishFreshAndLoad()
    }

    // Page 1 replaces the list and later pages append. For example, page 2 adds its rows after
    // page 1's rows.
    override fun getGoods(data: SuperMarketListBean) {
        loadingDialog.dismiss()
        spView.onFinishFreshAndLoad()
        if (page <= 1) datas.clear()
        datas.addAll(data.data)
        listViewAdp.notifyDataSetChanged()
    }

    override fun changeLayout() {
    }

    override fun setLoadmorde() {
    }

    // Attaches the search, filter, exit and item listeners. It depends on both adapters already
    // existing from initView.
    override fun initListener() {
        btSearch.setOnClickListener {
            // A direct tap starts over at page 1. When doFillter clicks this during load-more,
            // loadingMore keeps the current page.
            if (!loadingMore) page = 1
            search = etSearch.text.toString()

            // Repeats initView's request for the chosen mode, built from the current search and
            // page. Because doFillter routes alltype == 1 here, "all" follows the same mode as the
            // opening search.
            if (intent.getIntExtra("et", 0) == 1) {
                recyclerview.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                recyclerview.adapter = listViewAdp2

                val appKey = "YOUR_TAOBAO_APP_KEY"
                val secret = Contents.superSearchSecreat
                val method = "taobao.tbk.sc.material.optional"
                val v = "2.0"
                val signMethod = "md5"
                val sessionKey = Contents.taoBaoSession
                val timStamp = MyUtils.timeStampToStr(System.currentTimeMillis())
                val format = "json"
                val adZoneId = "YOUR_ADZONE_ID"
                val siteId = "YOUR_SITE_ID"
                val q = search
                val has = "true"
                val pageNo = page.toString()
                var tempStr = "adzone_id${adZoneId}app_key${appKey}format${format}has_coupon${has}method${method}page_no${pageNo}q${q}session${sessionKey}sign_method${signMethod}site_id${siteId}timestamp${timStamp}v$v"
                tempStr = secret + tempStr + secret
                val tempSign = MyUtils.getMD5(tempStr).trim().toUpperCase()
                val params = HttpParams()
                params.put("adzone_id", adZoneId)
                params.put("app_key", appKey)
                params.put("format", format)
                params.put("has_coupon", true)
                params.put("method", method)
                params.put("page_no", pageNo)
                params.put("q", search)
                params.put("session", sessionKey)
                params.put("sign_method", signMethod)
                params.put("site_id", siteId)
                params.put("timestamp", timStamp)
                params.put("v", v)
                params.put("sign", tempSign)
                superPresenter.superSearch(params)

            } else {
                recyclerview.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                recyclerview.adapter = listViewAdp
                val params = HttpParams()
                params.put("appkey", Contents.TKAPPKEY)
                params.put("type", "so")
                params.put("keyword", search)
                params.put("page", page)
                goodsPresenter.getGoods(params)
            }

        }
        //筛选
        btAll.setOnClickListener {
            // Each filter exists as two buttons (for example btAll and btAll2), and both copies
            // are recolored together so they stay consistent.
            btAll.setTextColor(resources.getColor(R.color.supermarkettextchecked))
            btAll2.setTextColor(resources.getColor(R.color.supermarkettextchecked))
            btPrice.setTextColor(resources.getColor(R.color.supermarkettextUnchecked))
            btPrice2.setTextColor(resources.getColor(R.color.supermarkettextUnchecked))
            btSell.setTextColor(resources.getColor(R.color.supermarkettextUnchecked))
            btSell2.setTextColor(resources.getColor(R.color.supermarkettextUnchecked))
            // Selecting "all" clears both sort states, so the next sales or price tap starts from
            // descending.
            selltype = 0
            pricetype = 0
            alltype = 1
            doFillter()

        }
        // Tapping sales cycles its order. From 0 or 2 it goes to 1 (descending), and from 1 it
        // goes to 2 (ascending). So the first tap gives total_sales_des and the second
        // total_sales_asc.
        btSell.setOnClickListener {
            when (selltype) {
                0, 2 -> {
                    btAll.setTextColor(resources.getColor(R.color.supermarkettextUnchecked))
                    btAll2.setTextColor(resources.getColor(R.color.supermarkettextUnchecked))
                    btPrice.setTextColor(resources.getColor(R.color.supermarkettextUnchecked))
                    btPrice2.setTextColor(resources.getColor(R.color.supermarkettextUnchecked))
                    btSell.setTextColor(resources.getColor(R.color.supermarkettextchecked))
                    btSell2.setTextColor(resources.getColor(R.color.supermarkettextchecked))
                    selltype = 1
                    pricetype = 0
                    alltype = 0
                }
                1 -> {
                    btAll.setTextColor(resources.getColor(R.color.supermarkettextUnchecked))
                    btAll2.setTextColor(resources.getColor(R.color.supermarkettextUnchecked))
                    btPrice.setTextColor(resources.getColor(R.color.supermarkettextUnchecked))
                    btPrice2.setTextColor(resources.getColor(R.color.supermarkettextUnchecked))
                    btSell.setTextColor(resources.getColor(R.color.supermarkettextchecked))
                    btSell2.setTextColor(resources.getColor(R.color.supermarkettextchecked))
                    selltype = 2
                    pricetype = 0
                    alltype = 0
                }
            }
            // A new sort order always restarts at page 1 so that the callback replaces the list.
            page = 1
            doFillter()
        }
        // Price follows the same cycle as sales, with 1 for price_des and 2 for price_asc, and it
        // clears selltype and alltype.
        btPrice.setOnClickListener {
            when (pricetype) {
                0, 2 -> {
                    btAll.setTextColor(resources.getColor(R.color.supermarkettextUnchecked))
                    btAll2.setTextColor(resources.getColor(R.color.supermarkettextUnchecked))
                    btPrice.setTextColor(resources.getColor(R.color.supermarkettextchecked))
                    btPrice2.setTextColor(resources.getColor(R.color.supermarkettextchecked))
                    btSell.setTextColor(resources.getColor(R.color.supermarkettextUnchecked))
                    btSell2.setTextColor(resources.getColor(R.color.supermarkettextUnchecked))
                    selltype = 0
                    pricetype = 1
                    alltype = 0
                }
                1 -> {
                    btAll.setTextColor(resources.getColor(R.color.supermarkettextUnchecked))
                    btAll2.setTextColor(resources.getColor(R.color.supermarkettextUnchecked))
                    btPrice.setTextColor(resources.getColor(R.color.supermarkettextchecked))
                    btPrice2.setTextColor(resources.getColor(R.color.supermarkettextchecked))
                    btSell.setTextColor(resources.getColor(R.color.supermarkettextUnchecked))
                    btSell2.setTextColor(resources.getColor(R.color.supermarkettextUnchecked))
                    selltype = 0
                    pricetype = 2
                    alltype = 0
                }
            }
            // Page 1 makes the reply replace datas2 instead of appending to it.
            page = 1
            doFillter()
        }
        //搜索结果返回
        btExit.setOnClickListener {
            // Closes the screen; nothing is saved.
            finish()
        }
        //搜索结果点击事件
        listViewAdp2.setOnItemClickListener { adapter, view, position ->
            goodId = datas2[position].num_iid
            // After recording the item, Contents.PID is split on '_' and elements 3 and 2 are
            // passed as the ad and site ids, so PID must contain at least three underscores. The
            // conversion reply is handled by ystConvertResp.
            imgUrl = datas2[position].pict_url
            val pid = Contents.PID
            val adId = pid.split("_")[3]
            val sId = pid.split("_")[2]
            convertPresenter.ystConvert(goodId, adId, sId, Contents.YSTTOKEN)
        }
        // Same conversion flow for the non-"et" list, using goods_id and pic.
        listViewAdp.setOnItemClickListener { adapter, view, position ->
            goodId = datas[position].goods_id
            imgUrl = datas[position].pic
            val pid = Contents.PID
            val adId = pid.split("_")[3]
            val sId = pid.split("_")[2]
            convertPresenter.ystConvert(goodId, adId, sId, Contents.YSTTOKEN)
        }
    }

    // Stops the spring animation, then merges the page of material-search rows into datas2.
    override fun superSearch(superSearchBean: SuperSearchBean) {
        spView.onFinishFreshAndLoad()
        // Page 1 replaces the list and later pages append, as in getGoods.
        if (page <= 1) datas2.clear()
        // Each level of the reply may be null. If any level is missing, nothing is added, and the
        // list stays cleared on page 1 or unchanged on later pages.
        superSearchBean.tbk_sc_material_optional_response?.result_list?.map_data?.let { datas2.addAll(it) }
        listViewAdp2.notifyDataSetChanged()
    }

    // Opens the converted coupon link through the trade SDK and reports each paid order to the
    // backend.
    override fun ystConvertResp(ystBean: YSTBean) {
        // Reads the link along a fixed path in the reply; the declared types decide whether any
        // level can be null.
        val url = ystBean.tbk_privilege_get_response.result.data.coupon_click_url
        val alibcPage = AlibcPage(url)
        // OpenType.H5 opens the page as a web view.
        val showParams = AlibcShowParams(OpenType.H5, false)
        val alibcTaokeParams = AlibcTaokeParams()
        alibcTaokeParams.pid = "YOUR_TAOKE_PID"
        alibcTaokeParams.subPid = "YOUR_TAOKE_PID"
        alibcTaokeParams.extraParams = HashMap<String, String>()
        alibcTaokeParams.extraParams.put("taokeAppkey", "YOUR_TAOBAO_APP_KEY")
        LogUtil.log("成功设置的pid为，${alibcTaokeParams.pid}")
        // The null argument is passed in the SDK's parameter slot between the taoke params and the
        // callback.
        AlibcTrade.show(this, alibcPage, showParams, alibcTaokeParams, null, object : AlibcTradeCallback{
            override fun onFailure(code: Int, msg: String?) {
                LogUtil.log("错误$msg")
            }

            // Runs after the user pays. Each order id in paySuccessOrders is posted separately.
            override fun onTradeSuccess(result: AlibcTradeResult) {
                LogUtil.log("成功" + "${result.payResult.paySuccessOrders?.firstOrNull()}设置的pid为，${alibcTaokeParams.pid}")
                // A null or empty order list sends no requests.
                val orders = result.payResult.paySuccessOrders
                if (orders != null) {
                    if (orders.size > 0) {
                        // The range 0..orders.size - 1 covers every index. Each iteration starts
                        // an independent request, so several orders give several concurrent posts.
                        for (i in 0..orders.size - 1) {
                            // Each order is sent with the current Contents.userId to
                            // Urls.CREATE_ORDER.
                            OkGo.post<BaseBean>(Urls.baseUrl + Urls.CREATE_ORDER)
                                    .params("order_id", orders[i])
                                    .params("user_id", Contents.userId)
                                    .execute(object : JsonCallBack<BaseBean>() {
                                        override fun onStart(request: Request<BaseBean, out Request<Any, Request<*, *>>>?) {
                                            super.onStart(request)
                                            LogUtil.log("开始创建订单${orders[i]}")
                                        }
                                        // Only code 200 is logged. Other codes and a null body are
                                        // ignored without retrying.
                                        override fun onSuccess(response: Response<BaseBean>?) {
                                            val bean = response?.body()
                                            if (bean != null) {
                                                if (bean.code == 200){
                                                    LogUtil.log("创建订单成功${orders[i]}")
                                                }
                                            }
                                        }
                                    })
                        }
                    }
                }

            }

        })
    }

    // Re-runs the search for the active filter, using the current page. alltype is checked first,
    // then selltype and then pricetype, so at most one branch runs. When all three are 0 no
    // request is sent.
    private fun doFillter() {
        if (alltype == 1) {
            // "All" reuses btSearch's listener, which picks the data source from the "et" extra
            // and applies the loadingMore rule to page.
            btSearch.performClick()
        } else if (selltype == 1) {
            //销量从高到低
            recyclerview.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            // The sort branches always use the material search and listViewAdp2, whatever the "et"
            // extra holds.
            recyclerview.adapter = listViewAdp2

            val appKey = "YOUR_TAOBAO_APP_KEY"
            val secret = Contents.superSearchSecreat
            val method = "taobao.tbk.sc.material.optional"
            val v = "2.0"
            val signMethod = "md5"
            val sessionKey = Contents.taoBaoSession
            val timStamp = MyUtils.timeStampToStr(System.currentTimeMillis())
            val format = "json"
            val adZoneId = "YOUR_ADZONE_ID"
            val siteId = "YOUR_SITE_ID"
            val q = search
            val has = "true"
            val pageNo = page.toString()
            val sort = "total_sales_des"
            // Adding sort changes the signed text: "sort" + value is placed between site_id and
            // timestamp to keep ascending key order.
            var tempStr = "adzone_id${adZoneId}app_key${appKey}format${format}has_coupon${has}method${method}page_no${pageNo}q${q}session${sessionKey}sign_method${signMethod}site_id${siteId}sort${sort}timestamp${timStamp}v$v"
            tempStr = secret + tempStr + secret
            val tempSign = MyUtils.getMD5(tempStr).trim().toUpperCase()
            val params = HttpParams()
            params.put("adzone_id", adZoneId)
            params.put("app_key", appKey)
            params.put("format", format)
            params.put("has_coupon", true)
            params.put("method", method)
            params.put("page_no", pageNo)
            params.put("q", search)
            params.put("session", sessionKey)
            params.put("sign_method", signMethod)
            params.put("site_id", siteId)
            params.put("sort", sort)
            params.put("timestamp", timStamp)
            params.put("v", v)
            params.put("sign", tempSign)
            superPresenter.superSearch(params)
        } else if (selltype == 2) {
            //销量从低到高
            recyclerview.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            recyclerview.adapter = listViewAdp2

            val appKey = "YOUR_TAOBAO_APP_KEY"
            val secret = Contents.superSearchSecreat
            val method = "taobao.tbk.sc.material.optional"
            val v = "2.0"
            val signMethod = "md5"
            val sessionKey = Contents.taoBaoSession
            val timStamp = MyUtils.timeStampToStr(System.currentTimeMillis())
            val format = "json"
            val adZoneId = "YOUR_ADZONE_ID"
            val siteId = "YOUR_SITE_ID"
            val q = search
            val has = "true"
            val pageNo = page.toString()
            // The same request as the branch above with total_sales_asc, so the signed sort text
            // changes with it.
            val sort = "total_sales_asc"
            var tempStr = "adzone_id${adZoneId}app_key${appKey}format${format}has_coupon${has}method${method}page_no${pageNo}q${q}session${sessionKey}sign_method${signMethod}site_id${siteId}sort${sort}timestamp${timStamp}v$v"
            tempStr = secret + tempStr + secret
            val tempSign = MyUtils.getMD5(tempStr).trim().toUpperCase()
            val params = HttpParams()
            params.put("adzone_id", adZoneId)
            params.put("app_key", appKey)
            params.put("format", format)
            params.put("has_coupon", true)
            params.put("method", method)
            params.put("page_no", pageNo)
            params.put("q", search)
            params.put("session", sessionKey)
            params.put("sign_method", signMethod)
            params.put("site_id", siteId)
            params.put("sort", sort)
            params.put("timestamp", timStamp)
            params.put("v", v)
            params.put("sign", tempSign)
            superPresenter.superSearch(params)
        } else if (pricetype == 1) {
            //价格从高到低
            recyclerview.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            recyclerview.adapter = listViewAdp2

            val appKey = "YOUR_TAOBAO_APP_KEY"
            val secret = Contents.superSearchSecreat
            val method = "taobao.tbk.sc.material.optional"
            val v = "2.0"
            val signMethod = "md5"
            val sessionKey = Contents.taoBaoSession
            val timStamp = MyUtils.timeStampToStr(System.currentTimeMillis())
            val format = "json"
            val adZoneId = "YOUR_ADZONE_ID"
            val siteId = "YOUR_SITE_ID"
            val q = search
            val has = "true"
            val pageNo = page.toString()
            // Price descending. Only sort differs from the sales branches, and the sign is
            // recomputed with it.
            val sort = "price_des"
            var tempStr = "adzone_id${adZoneId}app_key${appKey}format${format}has_coupon${has}method${method}page_no${pageNo}q${q}session${sessionKey}sign_method${signMethod}site_id${siteId}sort${sort}timestamp${timStamp}v$v"
            tempStr = secret + tempStr + secret
            val tempSign = MyUtils.getMD5(tempStr).trim().toUpperCase()
            val params = HttpParams()
            params.put("adzone_id", adZoneId)
            params.put("app_key", appKey)
            params.put("format", format)
            params.put("has_coupon", true)
            params.put("method", method)
            params.put("page_no", pageNo)
            params.put("q", search)
            params.put("session", sessionKey)
            params.put("sign_method", signMethod)
            params.put("site_id", siteId)
            params.put("sort", sort)
            params.put("timestamp", timStamp)
            params.put("v", v)
            params.put("sign", tempSign)
            superPresenter.superSearch(params)
        } else if (pricetype == 2) {
            //价格从低到高
            recyclerview.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            recyclerview.adapter = listViewAdp2

            val appKey = "YOUR_TAOBAO_APP_KEY"
            val secret = Contents.superSearchSecreat
            val method = "taobao.tbk.sc.material.optional"
            val v = "2.0"
            val signMethod = "md5"
            val sessionKey = Contents.taoBaoSession
            val timStamp = MyUtils.timeStampToStr(System.currentTimeMillis())
            val format = "json"
            val adZoneId = "YOUR_ADZONE_ID"
            val siteId = "YOUR_SITE_ID"
            val q = search
            val has = "true"
            val pageNo = page.toString()
            // Price ascending is the final branch. When pricetype is 0 and no other filter is set,
            // doFillter sends nothing.
            val sort = "price_asc"
            var tempStr = "adzone_id${adZoneId}app_key${appKey}format${format}has_coupon${has}method${method}page_no${pageNo}q${q}session${sessionKey}sign_method${signMethod}site_id${siteId}sort${sort}timestamp${timStamp}v$v"
            tempStr = secret + tempStr + secret
            val tempSign = MyUtils.getMD5(tempStr).trim().toUpperCase()
            val params = HttpParams()
            params.put("adzone_id", adZoneId)
            params.put("app_key", appKey)
            params.put("format", format)
            params.put("has_coupon", true)
            params.put("method", method)
            params.put("page_no", pageNo)
            params.put("q", search)
            params.put("session", sessionKey)
            params.put("sign_method", signMethod)
            params.put("site_id", siteId)
            params.put("sort", sort)
            params.put("timestamp", timStamp)
            params.put("v", v)
            params.put("sign", tempSign)
            superPresenter.superSearch(params)
        }

    }
}
