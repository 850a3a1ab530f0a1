/*
 * Shows a two-column product grid under a shared header whose logo, backgrounds, category grid and
 * ad banner depend on the "name" extra of the starting Intent. initView builds the header and
 * adapters, then asks AdvPresenter for ads and MallPresenter for categories (by the "pid" extra)
 * and the first page of goods. The presenters call back into getADV, getMall and getGoodsList,
 * which append to headerDatas and itemDatas and notify the adapters. SpringView refresh and
 * load-more move the page counter and fetch again. getADV and setItemClick read the lateinit
 * header, so they must run only after initView has inflated it.
 */
package fhp.hlhj.giantfold.activity.malls

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import com.alibaba.baichuan.android.trade.AlibcTrade
import com.alibaba.baichuan.android.trade.model.AlibcShowParams
import com.alibaba.baichuan.android.trade.model.OpenType
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams
import com.bumptech.glide.Glide
import com.kepler.jd.login.KeplerApiManager
import com.kepler.jd.sdk.bean.KeplerAttachParameter
import com.liaoinstan.springview.container.DefaultFooter
import com.liaoinstan.springview.container.DefaultHeader
import com.liaoinstan.springview.widget.SpringView
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import com.makeramen.roundedimageview.RoundedImageView

import fhp.hlhj.giantfold.BaseActivity
import fhp.hlhj.giantfold.Contents
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.activity.message.MessageDetailAty
import fhp.hlhj.giantfold.adapter.MallAapter
import fhp.hlhj.giantfold.adapter.MallHeaderGridAdp
import fhp.hlhj.giantfold.converter.JsonCallBack
import fhp.hlhj.giantfold.customView.MyGridView
import fhp.hlhj.giantfold.interfaces.IAdv
import fhp.hlhj.giantfold.interfaces.ICreateOrder
import fhp.hlhj.giantfold.interfaces.IMall
import fhp.hlhj.giantfold.javaBean.AdvBean
import fhp.hlhj.giantfold.javaBean.BaseBean
import fhp.hlhj.giantfold.javaBean.GoodListBean
import fhp.hlhj.giantfold.javaBean.MallBean
import fhp.hlhj.giantfold.network.Urls
import fhp.hlhj.giantfold.presenter.AdvPresenter
import fhp.hlhj.giantfold.presenter.MallPresenter
import fhp.hlhj.giantfold.presenter.OrderPresenter
import fhp.hlhj.giantfold.utils.LogUtil
import fhp.hlhj.giantfold.utils.MyUtils

import kotlinx.android.synthetic.main.activity_mall_aty.*

class MallAty:BaseActivity(),IMall,ICreateOrder,SpringView.OnFreshListener,IAdv{
    private lateinit var presenter: MallPresenter
    private lateinit var advPresenter: AdvPresenter
    private lateinit var mallAdp: MallAapter
    private lateinit var headerAdp:MallHeaderGridAdp
    // Zero-based page index sent as "page": onRefresh and the first load send 0, and each
    // load-more adds one first, so two load-mores send 1 and then 2.
    private var page=0
    private lateinit var header: View
    // Set from the "name" extra in initView: 1 for "天猫", 3 for "京东", and 0 for "淘宝" or any
    // unmatched name. Only 3 changes the goods query, which then sends b_type=jd instead of
    // product_belong_to.
    private var goodType = 0
    private var createOderPresenter: OrderPresenter? = null
    // The same list instance is handed to mallAdp, so rows appear only after changes here are
    // followed by notifyDataSetChanged; it is cleared on refresh and appended to by getGoodsList.
    private val itemDatas=ArrayList<GoodListBean.DataBean>()

    // Backing list of the header category grid; getMall appends to it and setItemClick reads it by
    // grid position.
    private val headerDatas=ArrayList<MallBean.DataBean>()

    // Chooses the ad slot by store name: index 2 for "京东", 1 for "天猫" and 0 for "淘宝". The banner
    // shows only when the list is long enough, so with 2 entries and "京东" it is hidden and no
    // listener is set. A code other than 200 or an unmatched name leaves the header unchanged.
    override fun getADV(advBean: AdvBean) {
        if (advBean.code==200){
            val type = intent.getStringExtra("name");
            when (type) {
                "京东" -> {
                    if (advBean.data.size >= 3) {
                        header.findViewById<RelativeLayout>(R.id.loAdv).visibility =View.VISIBLE
                        Glide.with(this).load(Urls.baseUrl + advBean.data.get(2).adv_img)
                            .asBitmap()
                            .into(header.findViewById<RoundedImageView>(R.id.advImg));
                    } else {
                        header.findViewById<RelativeLayout>(R.id.loAdv).visibility =View.GONE
                    }
                    // A tap on the ad image opens the detail page, but only when the slot exists,
                    // its jump_type is "1" and its jump_url is not empty.
                    if (advBean.data.size >= 3 && advBean.data.get(2).jump_type.equals("1") && advBean.data.get(2).jump_url.length > 0) header.findViewById<RoundedImageView>(R.id.advImg).setOnClickListener {
                        val intent = Intent(this, MessageDetailAty::class.java);
                        // When b_type is null a toast is shown, but the detail page still opens,
                        // only without an "et" extra.
                        if (advBean.data.get(2).b_type !=null) {
                            if (advBean.data.get(2).b_type == "jd") {
                                intent.putExtra("et", "jd");
                            } else {
                                intent.putExtra("et", "taobao");
                            }
                        }else{
                            MyUtils.toast("未知类型");
                        }
                        intent.putExtra("url", advBean.data.get(2).jump_url);
                        intent.putExtra("name", advBean.data.get(2).adv_name)
                        startActivity(intent);
                    }
                }
                "天猫" -> {
                    // Same handling as the branch above, reading slot 1 instead of slot 2.
                    if (advBean.data.size >= 2) {
                        header.findViewById<RelativeLayout>(R.id.loAdv).visibility =View.VISIBLE
                        Glide.with(this).load(Urls.baseUrl + advBean.data.get(1).adv_img)
                            .asBitmap()
                            .into(header.findViewById<RoundedImageView>(R.id.advImg));
                    } else {
                        header.findViewById<RelativeLayout>(R.id.loAdv).visibility =View.GONE
                    }
                    if (advBean.data.size >= 2 && advBean.data.get(1).jump_type.equals("1") && advBean.data.get(1).jump_url.length > 0) header.findViewById<RoundedImageView>(R.id.advImg).setOnClickListener {
                        val intent = Intent(this, MessageDetailAty::class.java);
                        if (advBean.data.get(1).b_type !=null) {
                            if (advBean.data.get(1).b_type == "jd") {
                                intent.putExtra("et", "jd");
                            } else {
                                intent.putExtra("et", "taobao");
                            }
                        }else{
                            MyUtils.toast("未知类型");
                        }
                        intent.putExtra("url", advBean.data.get(1).jump_url);
                        intent.putExtra("name", advBean.data.get(1).adv_name)
                        startActivity(intent);


                    }
                }
                "淘宝" -> {
                    // Reads slot 0, so any non-empty ad list shows the banner for this name.
                    if (advBean.data.size >= 1) {
                        header.findViewById<RelativeLayout>(R.id.loAdv).visibility =View.VISIBLE
                        Glide.with(this).load(Urls.baseUrl + advBean.data.get(0).adv_img).asBitmap()
                            .into(header.findViewById<RoundedImageView>(R.id.advImg));
                    } else {
                        header.findViewById<RelativeLayout>(R.id.loAdv).visibility =View.GONE
                    }
                    if (advBean.data.size >= 1 && advBean.data.get(0).jump_type.equals("1") && advBean.data.get(0).jump_url.length > 0) header.findViewById<RoundedImageView>(R.id.advImg).setOnClickListener {
                        val intent = Intent(this, MessageDetailAty::class.java);
                        if (advBean.data.get(0).b_type !=null) {
                            if (advBean.data.get(0).b_type == "jd") {
                                intent.putExtra("et", "jd");
                            } else {
                                intent.putExtra("et", "taobao");
                            }
                        }else{
                            MyUtils.toast("未知类型");
                        }
                        intent.putExtra("url", advBean.data.get(0).jump_url);
                        intent.putExtra("name", advBean.data.get(0).adv_name)
                        startActivity(intent);

                    }
                }
            }
        }
    }

    // page is incremented before the request, and getGoodsList appends the result, so the list
    // grows page by page with the same filter as the first load.
    override fun onLoadmore() {
        page++;
        if (goodType==3){
            val goodsP = HttpParams()
            goodsP.put("page",page)
            goodsP.put("b_type","jd")
            presenter.getGoods(goodsP)
        }else{
            val goodsP = HttpParams()
            goodsP.put("product_belong_to", goodType)
            goodsP.put("page",page)
            presenter.getGoods(goodsP)
        }
    }

    // The list is emptied before the request so that the addAll in getGoodsList rebuilds it from
    // page 0 and does not append to old rows.
    override fun onRefresh() {
        page=0;
        itemDatas.clear()
        if (goodType==3){
            val goodsP = HttpParams()
            goodsP.put("page",page)
            goodsP.put("b_type","jd")
            presenter.getGoods(goodsP)
        }else{
            val goodsP = HttpParams()
            goodsP.put("product_belong_to", goodType)
            goodsP.put("page",page)
            presenter.getGoods(goodsP)
        }
    }

    override fun getContentId(): Int {
        return R.layout.activity_mall_aty
    }

    // Starts the ad request, wires SpringView and the RecyclerView, inflates and styles the
    // header, then requests categories and the first page of goods.
    override fun initView() {
        advPresenter= AdvPresenter(this)
        val advpre=HttpParams()
        advpre.put("block",8)
        advPresenter.getAdv(advpre)
        // This activity is the listener, so pull-down calls onRefresh and pull-up calls
        // onLoadmore.
        spView.setListener(this);
        spView.footer = DefaultFooter(this);
        spView.header= DefaultHeader(this);
        presenter= MallPresenter(this)
        val gridManager=GridLayoutManager(this,2)
        // The adapter shares itemDatas, so later addAll calls plus notify are enough to update the
        // grid.
        mallAdp= MallAapter(R.layout.tabbao_item,itemDatas)
        recyclerview.layoutManager=gridManager
        recyclerview.adapter=mallAdp
        // Inflated with no parent; it is placed as the adapter's header view further down, after
        // its listeners and grid adapter are set.
        header =LayoutInflater.from(this).inflate(R.layout.tabbao_header,null)
        header.findViewById<ImageView>(R.id.btExit).setOnClickListener {
            finish()
        }
        // An unmatched name keeps goodType 0 and the layout's default logo and backgrounds.
        val type = intent.getStringExtra("name");
        when (type) {
            "淘宝" ->
                goodType=0
            "天猫" -> {
                goodType=1
                header.findViewById<ImageView>(R.id.imgTittle).setImageResource(R.mipmap.tianmaowang_tmlogo)
                header.findViewById<RelativeLayout>(R.id.loback).setBackgroundResource(R.drawable.jingdong_back)
                header.findViewById<EditText>(R.id.btSearch).setBackgroundResource(R.drawable.search_back)
            }
            "京东" -> {
                goodType=3
                header.findViewById<ImageView>(R.id.imgTittle).setImageResource(R.mipmap.jingdong_jdlogo)
                header.findViewById<RelativeLayout>(R.id.loback).setBackgroundResource(R.drawable.jingdong_back)
                header.findViewById<EditText>(R.id.btSearch).setBackgroundResource(R.drawable.search_back)
            }
        }
        header.findViewById<FrameLayout>(R.id.btSS).setOnClickListener {
            startActivity(Intent(this,SearchGoodAty::class.java))
        }
        headerAdp= MallHeaderGridAdp(this,headerDatas)
        header.findViewById<MyGridView>(R.id.gridView).adapter=headerAdp;
        mallAdp.addHeaderView(header)

        val params= HttpParams()
        // The category grid is loaded by the "pid" extra passed in by the caller.
        params.put("parent_id",intent.getStringExtra("pid"))
        presenter.getMall(params)

        // Opens the tapped product through the trade SDK that matches its b_type; a b_type other
        // than "taobao" or "jd" does nothing.
        mallAdp.setOnItemClickListener { adapter, view, position ->
            if (itemDatas.get(position).b_type.equals("taobao")){
                val alibcShowParams =
                    AlibcShowParams(OpenType.H5, false)
                // The product_id is used as the detail page id, and OpenType.H5 opens it as a web
                // page.
                val alibcDetailPage = AlibcDetailPage(itemDatas.get(position).product_id)
                val alibcTaokeParams=AlibcTaokeParams()
                alibcTaokeParams.pid="YOUR_TAOKE_PID";
                AlibcTrade.show(this, alibcDetailPage,alibcShowParams,
                    alibcTaokeParams, null, object : AlibcTradeCallback {


                        // Posts each paid order id with Contents.userId to CREATE_ORDER, one
                        // request per order; a null or empty order list posts nothing.
                        override fun onTradeSuccess(p0: AlibcTradeResult) {
                            LogUtil.log("成功" + p0.payResult.paySuccessOrders + "+" + p0.resultType.name + "Pid为YOUR_TAOKE_PID");
                            val orders = p0.payResult.paySuccessOrders
                            if (orders != null && orders.size > 0) {
                                // report every paid order to the backend
                                for (i in 0..(orders.size - 1)) {
                                    // The loop variable i is fixed for each pass, so every
                                    // callback logs its own order id.
                                    OkGo.post<BaseBean>(Urls.baseUrl + Urls.CREATE_ORDER)
                                        .params("order_id", orders.get(i))
                                        .params("user_id", Contents.userId)
                                        .execute(object : JsonCallBack<BaseBean>() {
                                            override fun onStart(request: Request<BaseBean, out Request<Any, Request<*, *>>>?) {
                                                super.onStart(request)
                                                LogUtil.log("开始创建订单" + orders.get(i))
                                            }

                                            // Only a body with code 200 is logged; other codes and
                                            // a null body pass without notice.
                                            override fun onSuccess(p0: Response<BaseBean>?) {
                                                if (p0!=null) {
                                                    val bean = p0.body()
                                                    if (bean != null && bean.code == 200) {
                                                        LogUtil.log("创建订单成功" + orders.get(i))
                                                    }
                                                }

                                            }


                                        })
                                }
                            }
                        }

                        // A failed trade is only logged; no order is created.
                        override fun onFailure(p0: Int, p1: String?) {
                            LogUtil.log("失败" + p1);
                        }

                    })

            }else if (itemDatas.get(position).b_type.equals("jd")){
                var keplerAttachParameter = KeplerAttachParameter();
                // The current Contents.userId is attached as customer info for the detail page.
                keplerAttachParameter.setCustomerInfo(Contents.userId);

                    KeplerApiManager.getWebViewService().openItemDetailsWebViewPage(itemDatas.get(position).product_id,keplerAttachParameter) ;

            }
        }

        // The first load sends page 0 with the same branching as onRefresh and onLoadmore.
        if (goodType==3){
            val goodsP = HttpParams()
            goodsP.put("page",page)
            goodsP.put("b_type","jd")
            presenter.getGoods(goodsP)
        }else{
            val goodsP = HttpParams()
            goodsP.put("product_belong_to", goodType)
            goodsP.put("page",page)
            presenter.getGoods(goodsP)
        }
        presenter.setItemclick()
    }

    // The dialog is dismissed again in getMall and getGoodsList.
    override fun showLoading() {
        loadingDialog.show()
    }

    // Appends without clearing, so a second response would show its categories twice in the grid.
    override fun getMall(mallBean: MallBean) {
        loadingDialog.dismiss()
        headerDatas.addAll(mallBean.data)
        headerAdp.notifyDataSetChanged()


    }

    // Ends the SpringView animation even when the page is empty; rows are appended, so a refresh
    // depends on onRefresh having cleared the list first.
    override fun getGoodsList(goodListBean: GoodListBean) {
        loadingDialog.dismiss()
        spView.onFinishFreshAndLoad();
        itemDatas.addAll(goodListBean.data)
        mallAdp.notifyDataSetChanged()


    }

    // Grid entries with an empty url are ignored. Otherwise the entry's url goes to
    // MessageDetailAty with "et" set to "jd" for b_type "jd" and to "taobao" for any other
    // non-null b_type.
    override fun setItemClick() {
        header.findViewById<MyGridView>(R.id.gridView).setOnItemClickListener { parent, view, position, id ->
            if (headerDatas.get(position).url.length > 0) {
                val intent = Intent(this, MessageDetailAty::class.java);
                if (headerDatas.get(position).b_type !=null) {
                    if (headerDatas.get(position).b_type == "jd") {
                        intent.putExtra("et", "jd");
                    } else {
                        intent.putExtra("et", "taobao");
                    }
                }else{
                    MyUtils.toast("未知类型");
                }
                intent.putExtra("url", headerDatas.get(position).url);
                startActivity(intent);


            }
        }
    }

    override fun changeOrder(baseBean: BaseBean) {
        TODO("not implemented")
    }

    // Only a code of 200 is logged; other codes have no effect.
    override fun createOrder(baseBean: BaseBean) {
        if (baseBean.code==200){
            LogUtil.log("创建订单成功")
        }
    }
}
