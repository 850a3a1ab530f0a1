/*
 * Lists the merchants of one type: the "pid" extra is sent as the type, "name" and "info" fill the
 * title and description, and "bgurl" loads the header image. initView asks SellersPresenter for
 * the merchants, and its getMerchant callback replaces the rows in datas, which the adapter
 * shares. Tapping a row opens MerchantDetailAty with that merchant and the same bgurl.
 */
package fhp.hlhj.giantfold.activity.cameraScan

import android.content.Intent
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.lzy.okgo.model.HttpParams

import fhp.hlhj.giantfold.BaseActivity
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.adapter.MerchantAdp
import fhp.hlhj.giantfold.interfaces.ISellers
import fhp.hlhj.giantfold.javaBean.MerchantBean
import fhp.hlhj.giantfold.javaBean.SellersBean
import fhp.hlhj.giantfold.network.Urls
import fhp.hlhj.giantfold.presenter.SellersPresenter

class MerchantAty : BaseActivity(), ISellers {

    override fun getContentId() = R.layout.activity_movie_aty
    /**
     * Sent as the page parameter, and nothing here changes it, so every request asks for page 0.
     */
    private var page = 0
    override fun initView() {
        if (intent.getStringExtra("info") != null) {
            findViewById<TextView>(R.id.tvDes).text = intent.getStringExtra("info")
        }
        sellerPresenter = SellersPresenter(this)
        // The adapter holds the same datas list, so getMerchant only has to refill it and call
        // notifyDataSetChanged.
        merChantAdp = MerchantAdp(this, datas)
        if (intent.getStringExtra("name") != null) {
            findViewById<TextView>(R.id.tvTitle).text = intent.getStringExtra("name")
        }
        //设置无数据时
        findViewById<ListView>(R.id.listView).setAdapter(merChantAdp)
        // The inflated empty_view is set as the list's empty view, meant to stand in for the list
        // while the adapter has no rows.
        findViewById<ListView>(R.id.listView).setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty_view, null));
        val params = HttpParams()
        params.put("page", page)
        params.put("type", intent.getStringExtra("pid"))
        sellerPresenter.getMerchant(params)

        Glide.with(this).load(Urls.baseUrl + intent.getStringExtra("bgurl"))
                .asBitmap()
                .into(findViewById<ImageView>(R.id.headBg))
    }

    override fun getSellers(sellersBean: SellersBean) {

    }


    override fun getMerchant(merchantBean: MerchantBean) {
        // A response whose code is not 200 leaves the current rows unchanged.
        if (merchantBean.code == 200) {
            datas.clear()
            datas.addAll(merchantBean.data)
            merChantAdp.notifyDataSetChanged()
        }
    }


    override fun initListener() {
        findViewById<ImageView>(R.id.btExit).setOnClickListener { this.finish() }
        findViewById<ListView>(R.id.listView).setOnItemClickListener { parent, view, position, id ->
            val intent = Intent(this, MerchantDetailAty::class.java);
            // The chosen DataBean is sent as an extra, which MerchantDetailAty reads back with
            // getSerializableExtra.
            intent.putExtra("data", datas[position])
            intent.putExtra("bgurl", this.intent.getStringExtra("bgurl"))
            startActivity(intent)
        }
    }

    /**
     * Shows the loadingDialog inherited from BaseActivity.
     */
    override fun showLoading() {
        loadingDialog.show()
    }

    private val datas = ArrayList<MerchantBean.DataBean>()
    private lateinit var merChantAdp: MerchantAdp
    private lateinit var sellerPresenter: SellersPresenter
}
