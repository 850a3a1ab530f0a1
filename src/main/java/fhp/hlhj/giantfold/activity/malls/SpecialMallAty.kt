/*
 * Shows a countdown to an end time passed in the intent, a header with an optional background, a
 * title and an avatar, and a two-column grid of coupon goods for one block, loaded page by page. A
 * repeating Timer wakes every second on its own thread and posts the countdown math to the UI
 * thread. Goods requests go through MallPresenter and return in getGoodsList, which appends to the
 * list the adapter reads, while the SpringView footer drives onLoadmore. Tapping an item sends its
 * id to YstPresenter; ystConvertResp then opens the returned coupon link through AlibcTrade and
 * posts every paid order id to the order endpoint.
 */
package fhp.hlhj.giantfold.activity.malls

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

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
import com.liaoinstan.springview.widget.SpringView
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request

import de.hdodenhof.circleimageview.CircleImageView

import fhp.hlhj.giantfold.BaseActivity
import fhp.hlhj.giantfold.Contents
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.converter.JsonCallBack
import fhp.hlhj.giantfold.interfaces.IGoodsFgm
import fhp.hlhj.giantfold.interfaces.IMall
import fhp.hlhj.giantfold.interfaces.IYst
import fhp.hlhj.giantfold.javaBean.BaseBean
import fhp.hlhj.giantfold.javaBean.ErroBean
import fhp.hlhj.giantfold.javaBean.GoodListBean
import fhp.hlhj.giantfold.javaBean.MallBean
import fhp.hlhj.giantfold.javaBean.SuperMarketListBean
import fhp.hlhj.giantfold.javaBean.YSTBean
import fhp.hlhj.giantfold.network.Urls
import fhp.hlhj.giantfold.presenter.MallPresenter
import fhp.hlhj.giantfold.presenter.SuperMarketListPresenter
import fhp.hlhj.giantfold.presenter.YstPresenter
import fhp.hlhj.giantfold.utils.LogUtil
import fhp.hlhj.giantfold.utils.MyUtils
import fhp.hlhj.giantfold.utils.PageHelper

import java.util.Timer
import java.util.TimerTask

class SpecialMallAty : BaseActivity(),IGoodsFgm,SpringView.OnFreshListener,IYst,IMall
{


    private var pageHelper: PageHelper<GoodListBean.DataBean>? = null
    private lateinit var  adp:BaseQuickAdapter<GoodListBean.DataBean, BaseViewHolder>
    private lateinit var ystConvertPresenter: YstPresenter
    private lateinit var  mallPresenter: MallPresenter
    private var goodId = ""
    private var  imgUrl = ""
    private var goodsPresenter: SuperMarketListPresenter? = null
    // Backing list shared with the adapter: getGoodsList appends to it and the click handler reads
    // it by position, so adapter positions and indexes here must stay in step.
    private var datas = ArrayList<GoodListBean.DataBean>()


    override fun getContentId(): Int  = R.layout.activity_special_mall_aty
    override fun showLoading() {
    }

    /** 倒计时的定时器，界面销毁时取消*/
    private val timer = Timer()

    override fun onDestroy() {
        // The timer is cancelled after super so its task stops posting work to the views of a
        // destroyed activity.
        super.onDestroy()
        timer.cancel()
    }

    override fun initView() {

        // 每秒刷新一次倒计时
        timer.schedule(object :TimerTask(){
            // This runs on the Timer thread, so the view updates are posted to the loTime view to
            // run on the main thread; if the layout has no loTime view, that tick does nothing.
            override fun run() {
                if (findViewById<LinearLayout>(R.id.loTime)==null){

                }else{
                    findViewById<LinearLayout>(R.id.loTime).post(object :Runnable {
                        override fun  run()  {
                            // The endTime extra is parsed again on every tick, and the string
                            // result of dateToStamp is read as milliseconds.
                            val endTime = MyUtils.dateToStamp(intent.getStringExtra("endTime"))

                            val newTime =  endTime.toLong()
                            val currentTime = System.currentTimeMillis()
                            // Example: 90,061,000 ms left gives 90,061 s, so day = 1, hour = 25 -
                            // 24 = 1, min = 61 / 60 = 1 and sec = 61 % 60 = 1. Once the end time
                            // has passed, the difference is negative and the fields show negative
                            // values.
                            val day = (newTime -currentTime)/1000/60/60/24
                            var hour = (newTime -currentTime)/1000/3600 -day *24
                            var min = (newTime -currentTime)/1000%3600/60
                            var sec = (newTime -currentTime)/1000%3600%60
                            if (findViewById<TextView>(R.id.tvDay)==null){

                            }else{
                                findViewById<TextView>(R.id.tvDay).text ="距离结束还有${day}天"
                            }

                            if (findViewById<TextView>(R.id.tvH)==null){

                            }else{
                                findViewById<TextView>(R.id.tvH).text =hour.toString() +""
                            }

                            if (findViewById<TextView>(R.id.tvMin)==null){

                            }else{
                                findViewById<TextView>(R.id.tvMin).text =min.toString() +""
                            }

                            if (findViewById<TextView>(R.id.tvSec)==null){

                            }else{
                                findViewById<TextView>(R.id.tvSec).text =sec.toString() +""
                            }



                        }


                    })

                }


            }


        },0,1000)

        // The background is optional and only loaded when the extra is present; the extra holds a
        // path that is appended to Urls.baseUrl.
        if(intent.getStringExtra("bg") == null){

        }
        else{
            Glide.with(this).load(Urls.baseUrl +intent.getStringExtra("bg")).into(findViewById<ImageView>(R.id.bg))
        }

        findViewById<TextView>(R.id.tittle).text = intent.getStringExtra("tittle")


        // The avatar path is also relative to Urls.baseUrl and is loaded as a bitmap with no
        // animation.
        Glide.with(this).load(Urls.baseUrl + intent.getStringExtra("headshot")).asBitmap().dontAnimate().into(findViewById<CircleImageView>(R.id.img))

        findViewById<SpringView>(R.id.spView).footer = DefaultFooter(this)
        findViewById<SpringView>(R.id.spView). setListener( this)
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = GridLayoutManager(this,2)
        adp = object: BaseQuickAdapter<GoodListBean.DataBean, BaseViewHolder> (R.layout.sp_item,datas){
            override fun convert(helper: BaseViewHolder, item: GoodListBean.DataBean?) {
                helper.setText(R.id.itemContent,item?.name)

                helper.setText(R.id.itemPrice,"￥"+item?.price)
                helper.setText(R.id.itemOldPrice,item?.old_price)
                helper.setText(R.id.cut,"${item?.coupons}元券")
                helper.setText(R.id.left,"剩余"+item?.coupons_number+"张")
                val tvPrice = helper.getView<TextView>(R.id.itemPrice)
                val imgIcon  = helper.getView<ImageView>(R.id.itemImg)
                Glide.with(mContext).load(item?.pict_url).asBitmap().into(imgIcon)

                // The margins are raw pixels chosen by column. Position 0, in the left column,
                // gets 20 left and 5 right; position 1 gets 5 left and 20 right, which widens only
                // the grid's outer edges.
                var params = helper.itemView.layoutParams as GridLayoutManager.LayoutParams
                if (helper.layoutPosition % 2 == 0) {
                    // 偶数位置左边距大

                    params.setMargins(20,15,5,0)
                } else {
                    // 奇数位置右边距大
                    params.setMargins(5,15,20,0)
                }
                // The edited params are set back on the view because recycled views keep margins
                // from their previous position.
                helper.itemView.layoutParams = params
                helper.getView<RelativeLayout>(R.id.itemLl).setBackgroundResource(R.drawable.sp_border)

            }

        }
        findViewById<RecyclerView>(R.id.recyclerview).adapter = adp
        adp.setOnItemClickListener(object :BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {


                // Both item_id and pict_url are asserted non-null, so an item missing either one
                // throws on tap.
                goodId = datas.get(position).item_id!!
                imgUrl= datas.get(position).pict_url!!
                val  pid = Contents.PID
                // Contents.PID is split on underscores, with part 3 used as aid and part 2 as sid;
                // a PID with fewer than four parts throws here.
                val aid = pid.split("_")[3]
                val sid = pid.split("_")[2]
                ystConvertPresenter.ystConvert(datas.get(position).item_id!!,aid,sid, Contents.YSTTOKEN)

            }
        })

        // The presenters are created after the click listener is set but still inside initView, so
        // they exist before any tap can reach ystConvertPresenter.
        ystConvertPresenter = YstPresenter(this)
        mallPresenter = MallPresenter(this)
        // The first request carries only block_id, taken from the "pid" extra, with no page
        // parameter.
        var params = HttpParams()
        params.put("block_id",intent.getStringExtra("pid"))
        mallPresenter.getGoods(params)

    }

    override fun initListener() {
        findViewById<ImageView>(R.id.btExit).setOnClickListener {

            finish()
        }
    }

    override fun onError(erro: ErroBean) {
    }

    override fun getGoods(data: SuperMarketListBean) {
    }

    override fun changeLayout() {
    }

    override fun setLoadmorde() {
    }

    override fun ystConvertResp(ystBean: YSTBean) {
        // The coupon link is read through several nested response objects, so a missing level
        // fails here before anything opens.
        val page = AlibcPage(ystBean.tbk_privilege_get_response.result.data.coupon_click_url)
        val showParams = AlibcShowParams(OpenType.H5, false)
        val taokeParams = AlibcTaokeParams()

        taokeParams.pid = "YOUR_TAOKE_PID";
        taokeParams.subPid = "YOUR_TAOKE_PID";
        taokeParams.extraParams = HashMap();
        taokeParams.extraParams.put("taokeAppkey", "YOUR_TAOKE_APPKEY")
        LogUtil.log("成功设置的pid为，${taokeParams.pid}")
        // The trade page opens as H5 with the taoke parameters set above, and the results come
        // back in the callback below.
        AlibcTrade.show(this, page, showParams, taokeParams, null, object : AlibcTradeCallback {
            override fun onFailure(code: Int, msg: String?) {
                //处理失败的回调
                LogUtil.log("错误" + msg)
            }

            override fun onTradeSuccess(tradeResult: AlibcTradeResult) {
                //处理交易成功回调
                //paySuccessOrders为支付成功的订单id的list
                LogUtil.log("成功" + tradeResult.payResult.paySuccessOrders?.firstOrNull() + "设置的pid为，${taokeParams.pid}")
                // A null or empty list of paid orders posts nothing.
                if (tradeResult.payResult.paySuccessOrders == null) {

                } else {
                    if (tradeResult.payResult.paySuccessOrders!!.size > 0) {
                        // One independent POST is sent per paid order id. Each iteration captures
                        // its own index, so the start and success logs name the matching order.
                        for (index in 0..(tradeResult.payResult.paySuccessOrders.size - 1)) {
                            OkGo
                                    .post<BaseBean>(Urls.baseUrl+ Urls.CREATE_ORDER)
                                    .params("order_id",tradeResult.payResult.paySuccessOrders.get(index))
                                    .params("user_id",Contents.userId)
                                    .execute(object :JsonCallBack<BaseBean>(){
                                        override fun onStart(request: Request<BaseBean, out Request<Any, Request<*, *>>>?) {
                                            super.onStart(request)
                                            LogUtil.log("开始创建订单${tradeResult.payResult.paySuccessOrders!!.get(index)}")
                                        }
                                        override fun onSuccess(response: Response<BaseBean>?) {
                                            val bean = response?.body()
                                            if (bean!=null){
                                                // Only code 200 is logged as success; any other
                                                // response passes without action in this callback.
                                                if (bean.code == 200){
                                                    LogUtil.log("创建订单成功${tradeResult.payResult.paySuccessOrders!!.get(index)}")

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

    override fun onLoadmore() {
        var params = HttpParams()
        // page starts at 0 and is raised before the request, so the first load-more asks for page
        // 1 and the next for page 2. It is raised even if a request later fails.
        page +=1
        params.put("block_id",intent.getStringExtra("pid"))
        params.put("page",page)
        mallPresenter.getGoods(params)
    }

    override fun onRefresh() {
    }

    override fun setItemClick() {
    }

    override fun getMall(mallBean: MallBean) {
    }
    private var page = 0
    override fun getGoodsList(goodListBean: GoodListBean) {
        // The spinner is stopped for both refresh and load-more before the result code is checked,
        // so it also stops on failure.
        findViewById<SpringView>(R.id.spView).onFinishFreshAndLoad()
        if (goodListBean.code==200){
            // Results are only appended and the list is never cleared, so a page that returns
            // again shows duplicate items; a non-200 response leaves the list as it was.
            datas.addAll(goodListBean.data)
            adp.notifyDataSetChanged()

        }



    }
}
