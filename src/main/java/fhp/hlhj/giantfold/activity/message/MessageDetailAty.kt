/*
 * Opens a message's product link in the matching shopping SDK and then closes itself. initView
 * reads the et extra set by ActiveMessageAty. "jd" opens the url extra in the JD Kepler web view,
 * and "taobao" opens it through Alibaba Baichuan's AlibcTrade with the app's taoke PID. A missing
 * et finishes the activity straight away. For Taobao, a successful trade reports each paid order
 * to the server's CREATE_ORDER endpoint together with the user id. Any other et value leaves the
 * screen open, with only its exit button wired.
 */
package fhp.hlhj.giantfold.activity.message

import com.alibaba.baichuan.android.trade.AlibcTrade
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback
import com.alibaba.baichuan.android.trade.model.AlibcShowParams
import com.alibaba.baichuan.android.trade.model.OpenType
import com.alibaba.baichuan.android.trade.page.AlibcPage
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams
import com.kepler.jd.login.KeplerApiManager
import com.kepler.jd.sdk.bean.KeplerAttachParameter
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request

import fhp.hlhj.giantfold.BaseActivity
import fhp.hlhj.giantfold.Contents
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.converter.JsonCallBack
import fhp.hlhj.giantfold.javaBean.BaseBean
import fhp.hlhj.giantfold.network.Urls
import fhp.hlhj.giantfold.utils.LogUtil
import fhp.hlhj.giantfold.utils.MyUtils
import kotlinx.android.synthetic.main.activity_message_detail_aty.*

class MessageDetailAty : BaseActivity() {
    override fun getContentId(): Int {
        return R.layout.activity_message_detail_aty
    }

    override fun initView() {
        if (intent.getStringExtra("et") != null) {

            if (intent.getStringExtra("et") == "jd") {
                val kepplerAttachParameter = KeplerAttachParameter()
                kepplerAttachParameter.customerInfo = Contents.userId;//传递自定义信息
                // The url extra is opened in the Kepler web view, and this activity finishes right
                // after the call, so going back does not return here.
                KeplerApiManager.getWebViewService().openJDUrlWebViewPage(intent.getStringExtra("url"), kepplerAttachParameter)
                finish()
            } else if (intent.getStringExtra("et") == "taobao") {
                val showParams = AlibcShowParams(OpenType.H5, false)

                // The taoke params carry Contents.PID, so the detail page is opened under the
                // app's PID.
                val alibcTaokeParams = AlibcTaokeParams()
                alibcTaokeParams.pid = Contents.PID
                val detailPage = AlibcPage(intent.getStringExtra("url"))

                MyUtils.toast("获取到了商品Id" + lastUrl)
                AlibcTrade.show(this, detailPage, showParams, alibcTaokeParams, null, object : AlibcTradeCallback {
                    override fun onTradeSuccess(result: AlibcTradeResult) {
                        //交易成功
                        //上报交易数据：逐个提交paySuccessOrders中的订单
                        if (null != result.payResult.paySuccessOrders) {
                            // A null or empty order list sends nothing. Otherwise one POST goes
                            // out per order. For example, three paid orders give i = 0, 1, 2 and
                            // three separate CREATE_ORDER requests.
                            if (result.payResult.paySuccessOrders.size > 0) {
                                val orders = result.payResult.paySuccessOrders
                                for (i in 0..orders.size - 1) {
                                    OkGo.post<BaseBean>(Urls.baseUrl+Urls.CREATE_ORDER)
                                        .params("order_id", orders.get(i))
                                        .params("user_id", Contents.userId)
                                        .execute(object : JsonCallBack<BaseBean>() {
                                            override fun onStart(request: Request<BaseBean, out Request<Any, Request<*, *>>>?) {
                                                super.onStart(request)
                                                LogUtil.log("开始创建订单" + orders.get(i))
                                            }

                                            // Logs only when the body parsed and its code is 200.
                                            // Other results are neither retried nor shown to the
                                            // user.
                                            override fun onSuccess(response: Response<BaseBean>?) {
                                                val bean = response?.body()
                                                if (bean != null && bean.code == 200) {
                                                    LogUtil.log("创建订单成功" + orders.get(i))
                                                }
                                            }
                                        })
                                }
                            }
                        }
                    }

                    override fun onFailure(code: Int, msg: String?) {

                    }
                })
                finish()

            }
        } else {
            // With no et extra there is nothing to open, so the activity closes at once.
            finish()
        }
    }

    private var lastUrl = ""
    override fun initListener() {
        btExit.setOnClickListener {
            finish()
        }
    }
}
