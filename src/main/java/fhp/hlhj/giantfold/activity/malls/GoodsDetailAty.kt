/*
 * Shows a product detail page. initView turns on JavaScript in the WebView and asks
 * GoodsDetailPresenter for the item named by the "goodId" intent extra, sending the taoke token as
 * a request parameter. The presenter replies through the IGoodsDetail callbacks: showLoading only
 * logs, and getGoodsDetail either opens the coupon link in the WebView or shows a toast.
 */
package fhp.hlhj.giantfold.activity.malls

import android.annotation.SuppressLint
import android.webkit.WebViewClient
import android.widget.Toast

import com.lzy.okgo.model.HttpParams

import fhp.hlhj.giantfold.BaseActivity
import fhp.hlhj.giantfold.Contents
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.interfaces.IGoodsDetail
import fhp.hlhj.giantfold.javaBean.ErroBean
import fhp.hlhj.giantfold.javaBean.GoodsDetailBean
import fhp.hlhj.giantfold.presenter.GoodsDetailPresenter
import fhp.hlhj.giantfold.utils.LogUtil

import kotlinx.android.synthetic.main.activity_goods_detail_aty.*

class GoodsDetailAty : BaseActivity(),IGoodsDetail {
    private lateinit var goodsDetailPresenter:GoodsDetailPresenter
    override fun getContentId(): Int {
        return R.layout.activity_goods_detail_aty
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {

  webView.settings.javaScriptEnabled=true//支持JS

        // An empty WebViewClient keeps page navigation inside this WebView instead of handing
        // links to an external browser.
        webView.setWebViewClient(object : WebViewClient() {


        })

        goodsDetailPresenter=GoodsDetailPresenter(this)

        // This is null when the extra is missing, and it is passed to the presenter unchanged.
        var goodId=intent.getStringExtra("goodId")

        val params=HttpParams()

        LogUtil.log("商品ID"+goodId+intent.extras.toString())

        params.put("token", Contents.taokeToken)


        goodsDetailPresenter.getGood(params,goodId)

    }

    override fun onError(erro: ErroBean) {

    }

    override fun getGoodsDetail(goodsDetailBean: GoodsDetailBean) {


        // A null proInfo is treated as the product being off the shelf, and the toast reports
        // that.
        if (goodsDetailBean.proInfo != null) {

        var link=   goodsDetailBean.proInfo.couponLink

            webView.loadUrl(link)

        }else{

            Toast.makeText(this,"商品已下架",Toast.LENGTH_SHORT).show()


        }

    }

    override fun showLoading() {

        LogUtil.log("开始请求商品详情拉")
    }


}
