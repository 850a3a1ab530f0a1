/*
 * Shows sellers in three views, a title grid, a two-column grid and a vertical list, all filled
 * from one seller response that getSellers splits by position. The fragment creates two presenters
 * and acts as the callback for both. The title request only dismisses the loading dialog when it
 * returns. The seller request refills the lists datas, gridDatas and listDatas, then notifies
 * their adapters. Tapping a seller in either grid opens MerchantAty with that seller's id, name
 * and background image, and the text buttons open CameraNotAty or TiketAty.
 */
package fhp.hlhj.giantfold.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzy.okgo.model.HttpParams

import de.hdodenhof.circleimageview.CircleImageView

import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.activity.cameraScan.CameraNotAty
import fhp.hlhj.giantfold.activity.cameraScan.MerchantAty
import fhp.hlhj.giantfold.activity.orders.TiketAty
import fhp.hlhj.giantfold.adapter.LocalTittleGridAdp
import fhp.hlhj.giantfold.customView.LoadingDialog
import fhp.hlhj.giantfold.customView.MyGridView
import fhp.hlhj.giantfold.interfaces.ISellers
import fhp.hlhj.giantfold.interfaces.ISpendBuy
import fhp.hlhj.giantfold.javaBean.MerchantBean
import fhp.hlhj.giantfold.javaBean.SellersBean
import fhp.hlhj.giantfold.javaBean.TittleBean
import fhp.hlhj.giantfold.network.Urls
import fhp.hlhj.giantfold.presenter.SellersPresenter
import fhp.hlhj.giantfold.presenter.SpendBuyPresenter
import fhp.hlhj.giantfold.utils.LoadingUtils
import fhp.hlhj.giantfold.utils.LogUtil
import fhp.hlhj.giantfold.utils.MyUtils

class SpendLocalFgm : Fragment(), ISpendBuy, ISellers {


    /**
     * Obtained from LoadingUtils in onCreateView; shown by showLoading and dismissed only in
     * getFirst.
     */
    private lateinit var loadingDialog: LoadingDialog
    private lateinit var presenter: SpendBuyPresenter
    private lateinit var sellesPresenter: SellersPresenter
    private lateinit var rootView: View
    private lateinit var gridAdp: BaseQuickAdapter<SellersBean.DataBean, BaseViewHolder>
    /**
     * Given to tittleAdp and read by the title grid's click listener; getSellers fills it with at
     * most four sellers.
     */
    private var datas = ArrayList<SellersBean.DataBean>()

    /**
     * Backs gridAdp; its click listener uses the clicked position as an index into this list.
     */
    private val gridDatas = ArrayList<SellersBean.DataBean>()
    /**
     * Backs listAdp; no click listener is set on the list, so its rows open nothing.
     */
    private val listDatas = ArrayList<SellersBean.DataBean>()
    private lateinit var tittleAdp: LocalTittleGridAdp
    private lateinit var listAdp: BaseQuickAdapter<SellersBean.DataBean, BaseViewHolder>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fgm_spend_local, null)

        loadingDialog = LoadingUtils.getInstence(context)
        presenter = SpendBuyPresenter(this)
        sellesPresenter = SellersPresenter(this)

        // Must run after rootView and sellesPresenter are assigned, because it looks up views in
        // rootView and starts the seller request.
        setGridView()
        val params = HttpParams()
        // The response to this type 2 request reaches getFirst, which ignores its content.
        params.put("type", 2)
        presenter.getTittles(params)

        // getSellers refills datas and then calls notifyDataSetChanged on this adapter to redraw
        // the title grid.
        tittleAdp = LocalTittleGridAdp(context, datas)
        rootView.findViewById<MyGridView>(R.id.tittleGrid).adapter = tittleAdp

        initListener()
        return rootView
    }


    private fun setGridView() {

        gridAdp = object : BaseQuickAdapter<SellersBean.DataBean, BaseViewHolder>(R.layout.seller_item, gridDatas) {
            override fun convert(p0: BaseViewHolder?, p1: SellersBean.DataBean?) {

                p0?.setText(R.id.itemTittle, p1?.name)
                p0?.setText(R.id.itemInfo, p1?.description)

                val imgView = p0?.getView<ImageView>(R.id.itemImg)
                // Unlike the list rows, grid images have no placeholder while they load.
                Glide.with(mContext).load(Urls.baseUrl + p1?.savepath + p1?.savename).asBitmap().dontAnimate().into(imgView)


            }
        }
        gridAdp.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(p0: BaseQuickAdapter<Any, BaseViewHolder>?, p1: View?, p2: Int) {
                val intent = Intent(context, MerchantAty::class.java)
                // The clicked position p2 indexes gridDatas directly, so the list must match the
                // rows on screen.
                intent.putExtra("pid", gridDatas.get(p2).id)
                intent.putExtra("name", gridDatas.get(p2).name)
                intent.putExtra("bgurl", gridDatas.get(p2).bg_image)
                context.startActivity(intent)
            }
        }
        // getSellers puts at most four sellers here (indices 4 to 7), so two columns give at most
        // two rows.
        rootView.findViewById<RecyclerView>(R.id.gridView).layoutManager = GridLayoutManager(context, 2)
        rootView.findViewById<RecyclerView>(R.id.gridView).adapter = gridAdp
        // Starts the seller request; its result arrives in getSellers, which fills all three
        // views.
        sellesPresenter.getSeller()


        rootView.findViewById<RecyclerView>(R.id.listView).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // List rows use a circular image and a placeholder icon, and otherwise show the same name
        // and description as the grid.
        listAdp = object : BaseQuickAdapter<SellersBean.DataBean, BaseViewHolder>(R.layout.bottom_seller_item, listDatas) {
            override fun convert(p0: BaseViewHolder?, p1: SellersBean.DataBean?) {

                p0?.setText(R.id.itemTittle, p1?.name)

                p0?.setText(R.id.itemInfo, p1?.description)

                val imgView = p0?.getView<CircleImageView>(R.id.itemImg)
                Glide.with(mContext).load(Urls.baseUrl + p1?.savepath + p1?.savename).asBitmap().dontAnimate().placeholder(R.mipmap.placeholdericon).into(imgView)

            }
        }

        rootView.findViewById<RecyclerView>(R.id.listView).adapter = listAdp


    }


    private fun initListener() {

        rootView.findViewById<CircleImageView>(R.id.btTakePhoto).setOnClickListener {
            // Only shows a toast telling the user to pick a merchant first; no camera is opened
            // from here.
            MyUtils.toast("请选择商户进去拍小票哟")
        }
        // Unlike the two-column grid, this listener also passes the seller's description as
        // "info".
        rootView.findViewById<MyGridView>(R.id.tittleGrid).onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val intent = Intent(activity, MerchantAty::class.java)
                intent.putExtra("pid", datas.get(position).id)
                intent.putExtra("name", datas.get(position).name)
                intent.putExtra("info", datas.get(position).description)
                intent.putExtra("bgurl", datas.get(position).bg_image)
                context.startActivity(intent)
            }
        }

        rootView.findViewById<TextView>(R.id.btRule).setOnClickListener {

            context.startActivity(Intent(context, CameraNotAty::class.java))
        }
        rootView.findViewById<TextView>(R.id.btMyK).setOnClickListener {
            context.startActivity(Intent(context, TiketAty::class.java))

        }
    }

    /**
     * Shows the shared dialog; getFirst is the only callback here that dismisses it.
     */
    override fun showLoading() {
        loadingDialog.show()
    }

    /**
     * The title data is ignored; this callback only dismisses the loading dialog.
     */
    override fun getFirst(tittleBean: TittleBean) {

        loadingDialog.dismiss()


    }

    override fun getSellers(sellersBean: SellersBean) {


        // Any other code leaves all three lists and views as they were.
        if (sellersBean.code == 200) {
            // datas is cleared only inside the size checks below, so an empty seller list empties
            // the grid and list but leaves the title grid showing its earlier sellers.
            gridDatas.clear()
            listDatas.clear()
            // Sellers are split by count. One to four all go to the title grid; five and more fill
            // the title grid with the first four and the two-column grid with the next four; more
            // than eight also go to the bottom list, minus the first eight. With 11 sellers the
            // list shows items 8 to 10.
            if (sellersBean.data.size > 0 && sellersBean.data.size <= 4) {

                datas.clear()
                datas.addAll(sellersBean.data)
                tittleAdp.notifyDataSetChanged()
            }
            if (sellersBean.data.size > 4) {
                datas.clear()
                datas.add(sellersBean.data[0])
                datas.add(sellersBean.data[1])
                datas.add(sellersBean.data[2])
                datas.add(sellersBean.data[3])

                tittleAdp.notifyDataSetChanged()
                LogUtil.log("进入1")
                // Indices 0 to 3 are already in the title grid, so only indices 4 to 7 are added.
                // With 6 sellers the grid gets items 4 and 5.
                for ((index, data) in sellersBean.data.withIndex()) {
                    if (index > 3 && index < 8) {
                        gridAdp.addData(data)
                    }
                }
                // Redraws the two-column grid after the sellers at indices 4 to 7 have been added.
                gridAdp.notifyDataSetChanged()
            }
            if (sellersBean.data.size > 8) {
                // The whole response is copied, and each removeAt(0) shifts the rest left, so the
                // eight calls remove indices 0 to 7. With 9 sellers the list keeps only the ninth.
                listDatas.addAll(sellersBean.data)
                listDatas.removeAt(0)
                listDatas.removeAt(0)
                listDatas.removeAt(0)
                listDatas.removeAt(0)
                listDatas.removeAt(0)
                listDatas.removeAt(0)
                listDatas.removeAt(0)
                listDatas.removeAt(0)
                listAdp.notifyDataSetChanged()
            }
        }
    }

    /**
     * Required by the callback interface; this fragment ignores the result.
     */
    override fun getFindGoods(tittleBean: TittleBean) {
    }

    /**
     * Required by the callback interface; merchant data is not used here.
     */
    override fun getMerchant(merchantBean: MerchantBean) {
    }

}
