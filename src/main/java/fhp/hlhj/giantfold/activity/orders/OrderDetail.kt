/*
 * Shows one order's details. initView builds request parameters from the stored user id and the
 * "oid" intent extra and passes them to OrderDetailPresenter; the result arrives through the
 * IOrderDetail callbacks. showLoading opens the inherited loading dialog and getOrderDetail closes
 * it. Only when the response code is 200 does getOrderDetail fill the status, shop, number, time,
 * price and title views and choose the image source for the order icon.
 */
package fhp.hlhj.giantfold.activity.orders

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.lzy.okgo.model.HttpParams

import fhp.hlhj.giantfold.BaseActivity
import fhp.hlhj.giantfold.Contents
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.interfaces.IOrderDetail
import fhp.hlhj.giantfold.javaBean.OrderBean
import fhp.hlhj.giantfold.network.Urls
import fhp.hlhj.giantfold.presenter.OrderDetailPresenter

class OrderDetail: BaseActivity(),IOrderDetail {
    override fun getContentId(): Int = R.layout.activity_order_detail

    private lateinit var presenter: OrderDetailPresenter

    override fun initView() {
        presenter = OrderDetailPresenter(this)
        val params = HttpParams()
        params.put("user_id", Contents.userId)
        // getStringExtra yields null when the activity was started without an "oid" extra.
        params.put("id", intent.getStringExtra("oid"))
        presenter.getOrder(params)
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.btExit).setOnClickListener { finish() }
    }

    override fun showLoading() {
        loadingDialog.show()
    }

    @SuppressLint("SetTextI18n")
    override fun getOrderDetail(orderBean: OrderBean) {
        loadingDialog.dismiss()
        // For any other code the views stay as inflated, though the dialog has already been
        // dismissed.
        if(orderBean.code == 200) {
            // Status "0" reveals tv1 and "1" reveals tv1 and tv2; "2" or any other value leaves
            // both at their layout visibility.
            when (orderBean.data.deposit_status) {
                "0" -> findViewById<TextView>(R.id.tv1).visibility = View.VISIBLE
                "1" -> {
                    findViewById<TextView>(R.id.tv1).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv2).visibility = View.VISIBLE
                }
                "2" -> {
                }
            }
            // An unrecognised status gives an empty label rather than an error; the shop label
            // below follows the same rule for type.
            findViewById<TextView>(R.id.orderStatus).text = when (orderBean.data.deposit_status) {
                "0" -> "未存入"
                "1" -> "已存入"
                "2" -> "不存入"
                else -> ""
            }
            findViewById<TextView>(R.id.shopName).text = when (orderBean.data.type) {
                "0" -> "淘宝"
                "1" -> "天猫"
                else -> ""
            }
            findViewById<TextView>(R.id.orderNum).text = orderBean.data.order_id
            findViewById<TextView>(R.id.orderTime).text = orderBean.data.updated_time
            if(orderBean.data.tkjd_sp == "1" || orderBean.data.wldd == "1"){
                if(orderBean.data.product_pic_url.startsWith("http")){
                    Glide.with(this).load(orderBean.data.product_pic_url).asBitmap().dontAnimate().into(findViewById<ImageView>(R.id.orderIcon))
                }else{
                    Glide.with(this).load("http://"+orderBean.data.product_pic_url).asBitmap().dontAnimate().into(findViewById<ImageView>(R.id.orderIcon))
                }
            }else{
                // Otherwise two fixed product names get their own sources: one loads a bundled
                // mipmap image, the other joins Urls.baseUrl, savepath and savename. Every other
                // name falls back to the product_pic_url rule above.
                if(orderBean.data.product_name == "新人红包"){
                    Glide.with(this).load(R.mipmap.nianhuashouyi_hb).asBitmap().dontAnimate().into(findViewById<ImageView>(R.id.orderIcon))
                }else if(orderBean.data.product_name == "小票订单"){
                    Glide.with(this).load(Urls.baseUrl + orderBean.data.savepath + orderBean.data.savename).asBitmap().dontAnimate().into(findViewById<ImageView>(R.id.orderIcon))
                }else{
                    if(orderBean.data.product_pic_url.startsWith("http")){
                        Glide.with(this).load(orderBean.data.product_pic_url).asBitmap().dontAnimate().into(findViewById<ImageView>(R.id.orderIcon))
                    }else{
                        Glide.with(this).load("http://"+orderBean.data.product_pic_url).asBitmap().dontAnimate().into(findViewById<ImageView>(R.id.orderIcon))
                    }

                }
            }
            findViewById<TextView>(R.id.orderPrice).text = orderBean.data.actual_amount
            findViewById<TextView>(R.id.orderTittle).text = orderBean.data.product_name
            // The same actual_amount is shown twice, plain in orderPrice and with a currency sign
            // here.
            findViewById<TextView>(R.id.orderSaveNum).text = "￥" + orderBean.data.actual_amount
        }
    }
}
