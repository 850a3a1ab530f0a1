/*
 * Shows the goods of one category in a RecyclerView and opens a coupon page when an item is
 * tapped. onCreateView reads the category from the arguments that newInstece packs, wires the
 * adapter to the shared datas list and asks SuperMarketListPresenter for the first page. The reply
 * arrives in getGoods, which fills datas through a PageHelper that nextPage then advances. A tap
 * asks YstPresenter for a coupon link, and ystConvertResp (or LinkConvertResp for
 * ConvertPresenter) opens it with AlibcTrade.show. When the trade callback reports paid orders,
 * each order id is posted to the server with the user id.
 */
package fhp.hlhj.giantfold.fragment

import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alibaba.baichuan.android.trade.AlibcTrade
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback
import com.alibaba.baichuan.android.trade.model.AlibcShowParams
import com.alibaba.baichuan.android.trade.model.OpenType
import com.alibaba.baichuan.android.trade.page.AlibcBasePage
import com.alibaba.baichuan.android.trade.page.AlibcPage
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request

import fhp.hlhj.giantfold.Contents
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.adapter.SuperMarketRcyAdp
import fhp.hlhj.giantfold.converter.JsonCallBack
import fhp.hlhj.giantfold.customView.FullyGridLayoutManager
import fhp.hlhj.giantfold.customView.FullyLinearLayoutManager
import fhp.hlhj.giantfold.interfaces.IConvertLink
import fhp.hlhj.giantfold.interfaces.IGoodsFgm
import fhp.hlhj.giantfold.interfaces.IYst
import fhp.hlhj.giantfold.javaBean.BaseBean
import fhp.hlhj.giantfold.javaBean.ConvertLinkBean
import fhp.hlhj.giantfold.javaBean.ErroBean
import fhp.hlhj.giantfold.javaBean.SuperMarketListBean
import fhp.hlhj.giantfold.javaBean.TypesBean
import fhp.hlhj.giantfold.javaBean.YSTBean
import fhp.hlhj.giantfold.network.Urls
import fhp.hlhj.giantfold.presenter.ConvertPresenter
import fhp.hlhj.giantfold.presenter.SuperMarketListPresenter
import fhp.hlhj.giantfold.presenter.YstPresenter
import fhp.hlhj.giantfold.utils.LogUtil
import fhp.hlhj.giantfold.utils.PageHelper

import java.util.ArrayList
import java.util.HashMap

/**
 * Acts as the view for three presenters: each presenter gets this fragment in its constructor and
 * answers through the IGoodsFgm, IConvertLink or IYst methods below.
 */
class AllGoodsFgm : Fragment(), IGoodsFgm, IConvertLink, IYst {

    companion object {
        /**
         * Stores the category under "data" and the position under "index" in the arguments bundle.
         * onCreateView reads back these two keys and casts "data" to TypesBean.DataBean, so the
         * fragment must be created through this method.
         */
        fun newInstece(type: TypesBean.DataBean, indext: Int): AllGoodsFgm {
            val allGoodsFgm = AllGoodsFgm()
            var bundle = Bundle()
            bundle.putSerializable("data", type)
            bundle.putInt("index", indext)
            allGoodsFgm.arguments = bundle
            return allGoodsFgm
        }
    }

    private var INSTENCE: AllGoodsFgm? = null
    private lateinit var rootView: View
    private lateinit var type: TypesBean.DataBean
    /**
     * Starts at -1 and is replaced in onCreateView by the value passed to newInstece.
     */
    private var index: Int = -1
    private lateinit var goodsPresenter: SuperMarketListPresenter
    private lateinit var ystConvertPresenter: YstPresenter
    private lateinit var listViewAdp: SuperMarketRcyAdp
    private lateinit var pageHelper: PageHelper<SuperMarketListBean.DataBean>
    private lateinit var convertPresenter: ConvertPresenter
    /**
     * goodId, rate and imgUrl hold the last tapped item; each click sets them before the coupon
     * request goes out.
     */
    private var goodId: String = ""
    private var nextPageUrl: String? = null
    /**
     * The adapter keeps this instance, so the list has to be changed in place, never reassigned.
     */
    private var datas = ArrayList<SuperMarketListBean.DataBean>()
    private var rate: String = ""
    private var imgUrl: String = ""
    /**
     * 1 means a single-column list, 2 a two-column grid; changeLayout flips between them.
     */
    private var layoutType: Int = 1
    /**
     * Sent as the page parameter of the goods request; nothing shown here moves it past 1.
     */
    private var page: Int = 1
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_all_goods_fgm, container, false)
        type = arguments.getSerializable("data") as TypesBean.DataBean
        index = arguments.getInt("index")
        fhp.hlhj.giantfold.utils.LogUtil.log("获得传餐${type.classname}")
        // The adapter is built over datas before any data arrives, so the list starts empty and
        // fills only when getGoods runs.
        listViewAdp = SuperMarketRcyAdp(R.layout.supermarket_listitem, datas, activity)
        rootView.findViewById<RecyclerView>(R.id.recyclerview).adapter = listViewAdp
        convertPresenter = ConvertPresenter(this)
        ystConvertPresenter = YstPresenter(this)
        // The load-more layout is inflated with no parent and added as a footer, so it sits below
        // the last item and is not an entry of datas.
        var loadView = LayoutInflater.from(context).inflate(R.layout.loadmore, null)
        listViewAdp.addFooterView(loadView)
        listViewAdp.setOnItemClickListener { adapter, view, position ->
            datas[position].quan_link
            goodId = datas[position].goods_id
            rate = datas[position].rate
            imgUrl = datas[position].pic
            // PID parts separated by "_": index 3 is the aid, index 2 the sid
            var pid = Contents.PID
            // Both splits assume Contents.PID has at least four parts; with fewer, indexing throws
            // before the request is sent.
            var aid = pid.split("_")[3]
            var sid = pid.split("_")[2]

            // The reply comes back asynchronously in ystConvertResp, which opens the coupon page
            // for this goods_id.
            ystConvertPresenter.ystConvert(datas[position].goods_id, aid, sid, Contents.YSTTOKEN)


        }
        goodsPresenter = SuperMarketListPresenter(this)
        rootView.findViewById<RecyclerView>(R.id.recyclerview).isNestedScrollingEnabled = false
        // The list starts as a vertical linear layout, matching layoutType 1; changeLayout later
        // swaps in the Fully managers.
        rootView.findViewById<RecyclerView>(R.id.recyclerview).layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // Request for this category: cid is the id passed in through the arguments, and page is
        // still 1 at this point.
        var params: HttpParams = HttpParams()
        params.put("appkey", Contents.TKAPPKEY)
        params.put("type", "classify")
        params.put("cid", type.id)
        params.put("page", page)
        // The response is delivered to getGoods through IGoodsFgm.
        goodsPresenter.getGoods(params)
        return rootView
    }


    override fun showLoading() {
        fhp.hlhj.giantfold.utils.LogUtil.log("开始获得列表数据")
    }


    override fun onError(erro: ErroBean) {
    }

    @RequiresApi(23)
    override fun getGoods(data: SuperMarketListBean) {
        // Each reply builds a new PageHelper over the full list from the server, with 10 as its
        // second argument, so any earlier paging position is dropped.
        pageHelper = PageHelper(data.data, 10)
        // The pages start over with this response, so datas (which the adapter holds by reference)
        // gets only the first slice; notifyDataSetChanged must follow so the list redraws.
        datas.clear()
        datas.addAll(pageHelper.currentList())
        listViewAdp.notifyDataSetChanged()
        fhp.hlhj.giantfold.utils.LogUtil.logi("进入了吗？${data.data.size}")
    }

    override fun setLoadmorde() {

    }

    /**
     * Jumps straight to the first row without animation; datas and the paging state are left as
     * they are.
     */
    fun smooth() {
        this.rootView.findViewById<RecyclerView>(R.id.recyclerview).scrollToPosition(0)
    }

    /**
     * Appends the next slice after what is already shown, unlike getGoods, which replaces the
     * list. If getGoods has not run yet, reading the lateinit pageHelper throws and the empty
     * catch turns the call into a no-op.
     */
    fun nextPage() {
        LogUtil.logi("执行这个方法")
        try {
            if (this.pageHelper != null) {
                if (this.pageHelper!!.hasNextPage()) {
                    pageHelper!!.nextPage()
                    this.datas.addAll(pageHelper!!.currentList())
                    this.listViewAdp!!.notifyDataSetChanged()
                }
            }
        } catch (e: Exception) {

        }

    }

    /**
     * Returns the largest value in one pass that starts from the first element; for [3, 7, 5] it
     * returns 7. An empty array throws at lastPositions[0].
     */
    private fun findMax(lastPositions: IntArray): Int {
        var max = lastPositions[0]
        for (value in lastPositions) {
            if (value > max) {
                max = value
            }
        }
        return max
    }

    /**
     * Toggles on layoutType: from 1 it installs a two-column grid and sets 2, from 2 it goes back
     * to a vertical list and sets 1. The adapter and datas stay the same; only the arrangement
     * changes.
     */
    override fun changeLayout() {

        if (layoutType == 1) {

            rootView.findViewById<RecyclerView>(R.id.recyclerview).layoutManager =
                    FullyGridLayoutManager(context, 2)
            layoutType = 2
        } else {

            rootView.findViewById<RecyclerView>(R.id.recyclerview).layoutManager =
                    FullyLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            layoutType = 1
        }
    }

    /** 阿里百川转链获得商品信息
     *
     */
    override fun LinkConvertResp(convertLinkBean: ConvertLinkBean) {
        // Only a status_code of 200 opens the trade page, and only while the fragment still has
        // its activity; anything else does nothing.
        if (convertLinkBean.status_code == 200 && activity != null) {
            // The coupon link from the converted reply becomes the page that AlibcTrade opens.
            var ailibcPage: AlibcBasePage = AlibcPage(convertLinkBean.data.couponLike)

            var showParams = AlibcShowParams(OpenType.H5, false)

            // taokeParams is passed to AlibcTrade.show with the page and is read again inside the
            // success callback for logging.
            var taokeParams: AlibcTaokeParams = AlibcTaokeParams()
            taokeParams.pid = "YOUR_TAOKE_PID"
            taokeParams.subPid = "YOUR_TAOKE_PID"
            taokeParams.extraParams = HashMap<String, String>()
            taokeParams.extraParams["taokeAppkey"] = "YOUR_TAOKE_APPKEY"
            LogUtil.log("成功设置的pid为，${taokeParams.pid}")
            // The outcome is reported only through the callback object below: onFailure just logs,
            // and onTradeSuccess creates server orders.
            AlibcTrade.show(
                activity,
                ailibcPage, showParams,
                taokeParams, null,
                object : AlibcTradeCallback {
                    override fun onFailure(code: Int, msg: String?) {

                        LogUtil.log("错误${msg}")
                    }

                    override fun onTradeSuccess(result: AlibcTradeResult) {

                        // This log runs ahead of the null and size check below, so it reads the
                        // first paid order as null when there is none.
                        LogUtil.log(
                            "成功${result.payResult.paySuccessOrders?.firstOrNull()}设置的pid为，${taokeParams.pid}"
                        )
                        if (result.payResult.paySuccessOrders != null && result.payResult.paySuccessOrders.size > 0) {

                            val list = result.payResult.paySuccessOrders

                            // One POST per paid order: two order ids in paySuccessOrders mean two
                            // independent requests, whose replies may arrive in any order.
                            for (i in 0..(list.size - 1)) {
                                // orderId is declared inside the loop, so each request's onStart
                                // logs its own id.
                                var orderId = list[i]
                                var url = Urls.CREATE_ORDER
                                OkGo.post<BaseBean>(Urls.baseUrl + url)
                                    .params("order_id", list[i])
                                    .params("user_id", Contents.userId)
                                    .execute(object : JsonCallBack<BaseBean>() {
                                        override fun onStart(request: Request<BaseBean, out Request<Any, Request<*, *>>>?) {
                                            super.onStart(request)
                                            LogUtil.log("开始创建订单$orderId")
                                        }

                                        override fun onSuccess(response: Response<BaseBean>?) {

                                            // Success is logged only when the body is present and
                                            // its code is 200; any other reply is ignored here.
                                            if (response?.body() != null && response.body().code == 200) {
                                                LogUtil.log("创建订单成功${list[i]}")

                                            }
                                        }

                                    })

                            }
                        }
                    }
                })
        }

    }

    override fun ystConvertResp(ystBean: YSTBean) {
        // The user left the screen before the answer came: there is no activity to open the page in.
        if (activity == null) return
        // The link is read through tbk_privilege_get_response.result.data with no null checks, so
        // the reply must hold every level.
        var ailibcPage: AlibcBasePage =
            AlibcPage(ystBean.tbk_privilege_get_response.result.data.coupon_click_url)

        var showParams = AlibcShowParams(OpenType.H5, false)

        var taokeParams: AlibcTaokeParams = AlibcTaokeParams()
        taokeParams.pid = "YOUR_TAOKE_PID"
        taokeParams.subPid = "YOUR_TAOKE_PID"
        taokeParams.extraParams = HashMap<String, String>()
        taokeParams.extraParams["taokeAppkey"] = "YOUR_TAOKE_APPKEY"
        LogUtil.log("成功设置的pid为，${taokeParams.pid}")
        // Opens the page as LinkConvertResp does; only the source of the coupon URL differs.
        AlibcTrade.show(
            activity,
            ailibcPage, showParams,
            taokeParams, null,
            object : AlibcTradeCallback {
                override fun onFailure(code: Int, msg: String?) {

                    LogUtil.log("错误${msg}")
                }

                override fun onTradeSuccess(result: AlibcTradeResult) {

                    // As in LinkConvertResp, this log runs ahead of the null and size check
                    // below and reads no paid order as null.
                    LogUtil.log(
                        "成功${result.payResult.paySuccessOrders?.firstOrNull()}设置的pid为，${taokeParams.pid}"
                    )
                    if (result.payResult.paySuccessOrders != null && result.payResult.paySuccessOrders.size > 0) {

                        val list = result.payResult.paySuccessOrders

                        // Same per-order POST as in LinkConvertResp: each paid order id is sent
                        // once, together with Contents.userId.
                        for (i in 0..(list.size - 1)) {
                            var orderId = list[i]
                            var url = Urls.CREATE_ORDER
                            OkGo.post<BaseBean>(Urls.baseUrl + url)
                                .params("order_id", list[i])
                                .params("user_id", Contents.userId)
                                .execute(object : JsonCallBack<BaseBean>() {
                                    override fun onStart(request: Request<BaseBean, out Request<Any, Request<*, *>>>?) {
                                        super.onStart(request)
                                        LogUtil.log("开始创建订单$orderId")
                                    }

                                    override fun onSuccess(response: Response<BaseBean>?) {

                                        if (response?.body() != null && response.body().code == 200) {
                                            LogUtil.log("创建订单成功${list[i]}")

                                        }
                                    }

                                })

                        }
                    }
                }
            })
    }
}
