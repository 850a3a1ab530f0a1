/*
 * Builds a shopping home screen from three server requests: a title grid, a two-column goods list
 * and a block of advertisement slots. onCreateView inflates the layout, attaches each adapter to
 * the list it reads, sends each request and wires the click listeners. The presenters then call
 * back through the ISpendBuy and IAdv methods. Those methods refill the shared lists in place and
 * notify the adapters, or bind ad data straight into fixed views. Taps lead to search, login,
 * mall, special-mall or detail screens, and some are gated on Contents.userId.
 */
package fhp.hlhj.giantfold.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzy.okgo.model.HttpParams
import com.makeramen.roundedimageview.RoundedImageView

import fhp.hlhj.giantfold.Contents
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.activity.login.LoginAty
import fhp.hlhj.giantfold.activity.login.WechatLoginAty
import fhp.hlhj.giantfold.activity.malls.MallAty
import fhp.hlhj.giantfold.activity.malls.SearchGoodAty
import fhp.hlhj.giantfold.activity.malls.SpecialMallAty
import fhp.hlhj.giantfold.activity.malls.SuperMarketAty
import fhp.hlhj.giantfold.activity.message.MessageDetailAty
import fhp.hlhj.giantfold.adapter.FindGoodsAdp
import fhp.hlhj.giantfold.customView.FullyGridLayoutManager
import fhp.hlhj.giantfold.customView.LoadingDialog
import fhp.hlhj.giantfold.customView.MyGridView
import fhp.hlhj.giantfold.customView.TittleGridAdp
import fhp.hlhj.giantfold.interfaces.IAdv
import fhp.hlhj.giantfold.interfaces.ISpendBuy
import fhp.hlhj.giantfold.javaBean.AdvBean
import fhp.hlhj.giantfold.javaBean.TittleBean
import fhp.hlhj.giantfold.network.Urls
import fhp.hlhj.giantfold.presenter.AdvPresenter
import fhp.hlhj.giantfold.presenter.SpendBuyPresenter
import fhp.hlhj.giantfold.utils.LoadingUtils
import fhp.hlhj.giantfold.utils.LogUtil
import fhp.hlhj.giantfold.utils.MyUtils

/**
 * Serves as the view for both SpendBuyPresenter and AdvPresenter, so each presenter delivers its
 * results by calling the overridden methods below.
 */
class SpendBuyFgm : Fragment(),ISpendBuy,IAdv{

    private lateinit  var rootView: View

    /**
     * Backing list of the title grid. TittleGridAdp receives this same instance, so getFirst
     * changes it in place instead of replacing it, and the grid click handler reads it by
     * position.
     */
    private var datas = ArrayList<TittleBean.DataBean>()

    private lateinit var findGoodsAdp:FindGoodsAdp

    /**
     * Backing list shared with FindGoodsAdp. getFindGoods clears and refills it, and the item
     * click handler reads the tapped entry from it by index.
     */
    private val findGoodsDatas = ArrayList<TittleBean.DataBean>()

    private lateinit var titleAdp:TittleGridAdp

    private lateinit var presenter:SpendBuyPresenter

    /**
     * Kept apart from SpendBuyPresenter; its only result path is getADV.
     */
    private lateinit var advPresenter:AdvPresenter

    /**
     * Shown by showLoading and dismissed by getFirst and getFindGoods. getADV never touches it.
     */
    private lateinit var loadingDialog: LoadingDialog

    /**
     * The order of steps matters. rootView and loadingDialog are set first because every callback
     * uses them. Each adapter is built before the request whose result feeds it. So each request
     * goes out only after every lateinit field its callback reads has been assigned.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fgm_spend_buy,null)
        loadingDialog = LoadingUtils.getInstence(context)

        presenter = SpendBuyPresenter(this)

        advPresenter = AdvPresenter(this)
        // The ad request asks for block 3. getADV then maps positions 0 to 7 of the reply onto
        // fixed views in this layout.
        val advpre = HttpParams()
        advpre.put("block",3)
        advPresenter.getAdv(advpre)

        findGoodsAdp = FindGoodsAdp(R.layout.find_goods_item,findGoodsDatas)
        rootView.findViewById<RecyclerView>(R.id.gridView).adapter = findGoodsAdp
        // Lays the goods out in two columns. Turning nested scrolling off keeps the RecyclerView
        // from taking part in nested scrolling with its parent.
        rootView.findViewById<RecyclerView>(R.id.gridView).layoutManager = FullyGridLayoutManager(context,2)
        rootView.findViewById<RecyclerView>(R.id.gridView).isNestedScrollingEnabled = false
        // Goods for the two-column list are requested with type 3, and the reply arrives in
        // getFindGoods.
        val httpParams = HttpParams()
        httpParams.put("type",3)
        presenter.getFindGoods(httpParams)
        // Copies the tapped entry's fields into extras for SpecialMallAty. The index i comes from
        // the adapter and points into findGoodsDatas, which is the list that adapter shows.
        findGoodsAdp.setOnItemClickListener{adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int ->
            val intent = Intent(activity,SpecialMallAty::class.java)
            // The image extra is a plain concatenation of savepath and savename with no separator
            // added, so a path "up/" and a name "a.jpg" give "up/a.jpg".
            intent.putExtra("img",findGoodsDatas[i].savepath+findGoodsDatas[i].savename)
            intent.putExtra("tittle",findGoodsDatas[i].name)
            intent.putExtra("endTime",findGoodsDatas[i].end_time)
            intent.putExtra("bg",findGoodsDatas[i].bg_img)
            intent.putExtra("pid",findGoodsDatas[i].id)
            intent.putExtra("headshot",findGoodsDatas[i].headshot)
            activity.startActivity(intent)
        }

        // This adapter is attached to a MyGridView used as an AdapterView, so its taps are handled
        // through setOnItemClickListener in initListener rather than through the adapter.
        titleAdp = TittleGridAdp(context, datas)
        rootView.findViewById<MyGridView>(R.id.tittleGrid).adapter = titleAdp

        // Titles are requested with type 1 and come back through getFirst.
        val params = HttpParams()
        params.put("type",1)
        presenter.getTittles(params)

        initListener()
        return rootView
    }

    /**
     * Installs the search-box and title-grid click handlers. It runs once from onCreateView, after
     * rootView has been inflated.
     */
    private fun initListener(){
        rootView.findViewById<EditText>(R.id.etSearch).setOnClickListener {
            // Contents.userId is read at tap time, not when the listener is set, so a later change
            // takes effect on the next tap. When it equals "0", the search tap opens
            // WechatLoginAty instead of SearchGoodAty.
            if (Contents.userId == "0"){
                context.startActivity(Intent(context,WechatLoginAty::class.java))
            }else{
                context.startActivity(Intent(context,SearchGoodAty::class.java))
            }

        }

        // When Contents.userId is "0", a grid tap opens LoginAty, which is a different screen from
        // the one the search box uses. Otherwise the entry at position decides where the tap goes.
        rootView.findViewById<MyGridView>(R.id.tittleGrid).setOnItemClickListener { parent: AdapterView<*>, view: View, position: Int, id: Long ->

           if (Contents.userId == "0"){
               context.startActivity(Intent(context,LoginAty::class.java))
               return@setOnItemClickListener
           }else{
               // Only an entry whose name matches this exact string goes to SuperMarketAty. Every
               // other title opens MallAty with its name, and its id as pid.
               if (datas[position].name == "超级惠选"){
                   activity.startActivity(Intent(context,SuperMarketAty::class.java))
                   return@setOnItemClickListener
               }else{
                   var intent = Intent(context,MallAty::class.java)
                   intent.putExtra("name",datas[position].name)
                   LogUtil.logi("pid为"+datas[position].id)
                   intent.putExtra("pid",datas[position].id)
                   startActivity(intent)
               }
           }

        }
    }

    /**
     * The presenter calls this before a request. The dialog stays up until getFirst or
     * getFindGoods dismisses it.
     */
    override fun showLoading() {
        loadingDialog.show()
    }

    /**
     * Receives the title list. Clearing before addAll replaces the list rather than appending to
     * it, so a repeated reply does not duplicate grid cells.
     */
    override fun getFirst(tittleBean: TittleBean) {
        loadingDialog.dismiss()
        datas.clear()
        datas.addAll(tittleBean.data)
        titleAdp.notifyDataSetChanged()
    }

    /**
     * Uses the same clear-then-fill pattern as getFirst, but for the goods list. If the reply's
     * data list is empty, the grid shows no items.
     */
    override fun getFindGoods(tittleBean: TittleBean){
        loadingDialog.dismiss()
        findGoodsDatas.clear()
        findGoodsDatas.addAll(tittleBean.data)
        findGoodsAdp.notifyDataSetChanged()
    }

    /**
     * Binds up to eight ad entries to fixed views. Any reply whose code is not 200 is ignored, and
     * the views keep whatever they showed before.
     */
    override fun getADV(advBean: AdvBean) {
        if (advBean.code == 200){
            // Each position in the returned list maps to a fixed ad slot in the layout
            advBean.data.forEachIndexed { index,advBeanData ->
                when(index){
                    // Positions 0, 1 and 7 fill rounded image buttons with an image only.
                    // Positions 2 to 6 fill an image plus two texts. Entries past position 7 match
                    // no branch and are dropped. If fewer than eight come back, the remaining
                    // slots are left untouched.
                    0-> {
                        // The image URL is Urls.baseUrl followed by adv_img, so adv_img is joined
                        // directly onto that base. The placeholder shows until the bitmap loads.
                        val builder = Glide.with(context).load(Urls.baseUrl+advBeanData.adv_img).asBitmap().dontAnimate().placeholder(R.mipmap.exp2)
                        builder.into(rootView.findViewById<RoundedImageView>(R.id.btAdv1))
                        // A click handler is installed only when jump_type is exactly "1"; for any
                        // other value the slot only displays. On a later getADV call, a slot whose
                        // new entry has a different jump_type keeps the listener from the earlier
                        // entry.
                        if (advBeanData.jump_type == "1"){
                            rootView.findViewById<RoundedImageView>(R.id.btAdv1).setOnClickListener {
                                // Checked at tap time: an empty jump_url makes the tap do nothing.
                                if(advBeanData.jump_url.isNotEmpty()){
                                    val intent = Intent(context,MessageDetailAty::class.java)
                                    // A b_type of "jd" sets et to "jd", and any other non-null
                                    // value sets et to "taobao".
                                    if (advBeanData.b_type!=null){
                                        if (advBeanData.b_type == "jd") {
                                            intent.putExtra("et","jd")
                                        }else{
                                            intent.putExtra("et","taobao")
                                        }
                                    }else{
                                        // A null b_type only shows a toast. The detail screen
                                        // still opens, just without the et extra.
                                        MyUtils.toast("未知类型")
                                    }
                                    // The detail screen receives jump_url as url and adv_name as
                                    // name, for every b_type case.
                                    intent.putExtra("url",advBeanData.jump_url)
                                    intent.putExtra("name",advBeanData.adv_name)
                                    context.startActivity(intent)
                                }
                            }
                        }
                    }
                    // Uses the same binding and click logic as position 0, applied to btAdv2.
                    1->{
                        val builder = Glide.with(context).load(Urls.baseUrl+advBeanData.adv_img).asBitmap().dontAnimate().placeholder(R.mipmap.exp2)
                        builder.into(rootView.findViewById<RoundedImageView>(R.id.btAdv2))
                        if (advBeanData.jump_type == "1"){
                            rootView.findViewById<RoundedImageView>(R.id.btAdv2).setOnClickListener {
                                if (advBeanData.jump_url.isNotEmpty()) {
                                    val intent = Intent(context, MessageDetailAty::class.java)
                                    if (advBeanData.b_type != null) {
                                        if (advBeanData.b_type == "jd") {
                                            intent.putExtra("et", "jd")
                                        } else {
                                            intent.putExtra("et", "taobao")
                                        }
                                    } else {
                                        MyUtils.toast("未知类型")
                                    }
                                    intent.putExtra("url", advBeanData.jump_url)
                                    intent.putExtra("name", advBeanData.adv_name)
                                    context.startActivity(intent)
                                }
                            }
                        }
                    }
                    // Position 2 starts the captioned slots: ig_1 gets the image, title_1 gets
                    // adv_name and info_1 gets adv_title. The texts are set whatever the
                    // jump_type.
                    2-> {
                        val builder = Glide.with(context).load(Urls.baseUrl + advBeanData.adv_img).asBitmap().dontAnimate().placeholder(R.mipmap.exp2)
                        builder.into(rootView.findViewById<ImageView>(R.id.ig_1))
                        rootView.findViewById<TextView>(R.id.title_1).text = advBeanData.adv_name
                        rootView.findViewById<TextView>(R.id.info_1).text = advBeanData.adv_title
                        // In the captioned slots only the image view gets the click listener; the
                        // two text views do not react to taps.
                        if (advBeanData.jump_type == "1"){
                            rootView.findViewById<ImageView>(R.id.ig_1).setOnClickListener {
                                if (advBeanData.jump_url.isNotEmpty()) {
                                    val intent = Intent(context, MessageDetailAty::class.java)
                                    if (advBeanData.b_type != null) {
                                        if (advBeanData.b_type == "jd") {
                                            intent.putExtra("et", "jd")
                                        } else {
                                            intent.putExtra("et", "taobao")
                                        }
                                    } else {
                                        MyUtils.toast("未知类型")
                                    }
                                    intent.putExtra("url", advBeanData.jump_url)
                                    intent.putExtra("name", advBeanData.adv_name)
                                    context.startActivity(intent)
                                }
                            }
                        }

                    }
                    // Captioned slot for ig_2, title_2 and info_2, bound and made clickable
                    // exactly as position 2.
                    3->{
                        val builder = Glide.with(context).load(Urls.baseUrl+advBeanData.adv_img).asBitmap().dontAnimate().placeholder(R.mipmap.exp2)
                        builder.into(rootView.findViewById<ImageView>(R.id.ig_2))
                        rootView.findViewById<TextView>(R.id.title_2).text = advBeanData.adv_name
                        rootView.findViewById<TextView>(R.id.info_2).text = advBeanData.adv_title
                        if (advBeanData.jump_type == "1"){
                            rootView.findViewById<ImageView>(R.id.ig_2).setOnClickListener {
                                if (advBeanData.jump_url.isNotEmpty()) {
                                    val intent = Intent(context, MessageDetailAty::class.java)
                                    if (advBeanData.b_type != null) {
                                        if (advBeanData.b_type == "jd") {
                                            intent.putExtra("et", "jd")
                                        } else {
                                            intent.putExtra("et", "taobao")
                                        }
                                    } else {
                                        MyUtils.toast("未知类型")
                                    }
                                    intent.putExtra("url", advBeanData.jump_url)
                                    intent.putExtra("name", advBeanData.adv_name)
                                    context.startActivity(intent)
                                }
                            }
                        }
                    }
                    // Captioned slot for ig_3, title_3 and info_3, with the same text binding and
                    // click rules as position 2.
                    4->{
                        val builder = Glide.with(context).load(Urls.baseUrl+advBeanData.adv_img).asBitmap().dontAnimate().placeholder(R.mipmap.exp2)
                        builder.into(rootView.findViewById<ImageView>(R.id.ig_3))
                        rootView.findViewById<TextView>(R.id.title_3).text = advBeanData.adv_name
                        rootView.findViewById<TextView>(R.id.info_3).text = advBeanData.adv_title
                        if (advBeanData.jump_type == "1"){
                            rootView.findViewById<ImageView>(R.id.ig_3).setOnClickListener {
                                if (advBeanData.jump_url.isNotEmpty()) {
                                    val intent = Intent(context, MessageDetailAty::class.java)
                                    if (advBeanData.b_type != null) {
                                        if (advBeanData.b_type == "jd") {
                                            intent.putExtra("et", "jd")
                                        } else {
                                            intent.putExtra("et", "taobao")
                                        }
                                    } else {
                                        MyUtils.toast("未知类型")
                                    }
                                    intent.putExtra("url", advBeanData.jump_url)
                                    intent.putExtra("name", advBeanData.adv_name)
                                    context.startActivity(intent)
                                }
                            }
                        }
                    }
                    // Captioned slot for ig_4, title_4 and info_4, with the same text binding and
                    // click rules as position 2.
                    5->{
                        val builder = Glide.with(context).load(Urls.baseUrl+advBeanData.adv_img).asBitmap().dontAnimate().placeholder(R.mipmap.exp2)
                        builder.into(rootView.findViewById<ImageView>(R.id.ig_4))
                        rootView.findViewById<TextView>(R.id.title_4).text = advBeanData.adv_name
                        rootView.findViewById<TextView>(R.id.info_4).text = advBeanData.adv_title
                        if (advBeanData.jump_type == "1"){
                            rootView.findViewById<ImageView>(R.id.ig_4).setOnClickListener {
                                if (advBeanData.jump_url.isNotEmpty()) {
                                    val intent = Intent(context, MessageDetailAty::class.java)
                                    if (advBeanData.b_type != null) {
                                        if (advBeanData.b_type == "jd") {
                                            intent.putExtra("et", "jd")
                                        } else {
                                            intent.putExtra("et", "taobao")
                                        }
                                    } else {
                                        MyUtils.toast("未知类型")
                                    }
                                    intent.putExtra("url", advBeanData.jump_url)
                                    intent.putExtra("name", advBeanData.adv_name)
                                    context.startActivity(intent)
                                }
                            }
                        }
                    }
                    // Captioned slot for ig_5, title_5 and info_5, the last of the captioned
                    // views.
                    6->{
                        val builder = Glide.with(context).load(Urls.baseUrl+advBeanData.adv_img).asBitmap().dontAnimate().placeholder(R.mipmap.exp2)
                        builder.into(rootView.findViewById<ImageView>(R.id.ig_5))
                        rootView.findViewById<TextView>(R.id.title_5).text = advBeanData.adv_name
                        rootView.findViewById<TextView>(R.id.info_5).text = advBeanData.adv_title
                        if (advBeanData.jump_type == "1"){
                            rootView.findViewById<ImageView>(R.id.ig_5).setOnClickListener {
                                if (advBeanData.jump_url.isNotEmpty()) {
                                    val intent = Intent(context, MessageDetailAty::class.java)
                                    if (advBeanData.b_type != null) {
                                        if (advBeanData.b_type == "jd") {
                                            intent.putExtra("et", "jd")
                                        } else {
                                            intent.putExtra("et", "taobao")
                                        }
                                    } else {
                                        MyUtils.toast("未知类型")
                                    }
                                    intent.putExtra("url", advBeanData.jump_url)
                                    intent.putExtra("name", advBeanData.adv_name)
                                    context.startActivity(intent)
                                }
                            }
                        }
                    }
                    // Last mapped position: it fills btAdv3 with an image only, like positions 0
                    // and 1. Each listener captures its own advBeanData, so a tap always uses the
                    // entry that was bound when the listener was set.
                    7->{
                        val builder = Glide.with(context).load(Urls.baseUrl+advBeanData.adv_img).asBitmap().dontAnimate().placeholder(R.mipmap.exp2)
                        builder.into(rootView.findViewById<RoundedImageView>(R.id.btAdv3))
                        if (advBeanData.jump_type == "1"){
                            rootView.findViewById<RoundedImageView>(R.id.btAdv3).setOnClickListener {
                                if (advBeanData.jump_url.isNotEmpty()) {
                                    val intent = Intent(context, MessageDetailAty::class.java)
                                    if (advBeanData.b_type != null) {
                                        if (advBeanData.b_type == "jd") {
                                            intent.putExtra("et", "jd")
                                        } else {
                                            intent.putExtra("et", "taobao")
                                        }
                                    } else {
                                        MyUtils.toast("未知类型")
                                    }
                                    intent.putExtra("url", advBeanData.jump_url)
                                    intent.putExtra("name", advBeanData.adv_name)
                                    context.startActivity(intent)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
