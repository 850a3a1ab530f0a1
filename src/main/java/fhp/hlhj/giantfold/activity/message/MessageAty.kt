/*
 * Shows the message center and opens a per-category message list from it. initView asks
 * MessageCenterPresenter for the user's summary, which comes back in onResp. A successful reply
 * becomes a two-row adapter, and the click listener maps each row to the type extra that
 * ActiveMessageAty sends with its own request. The read-all button calls the READ_ALL endpoint
 * directly through OkGo. On code 200 it asks the presenter for the summary again, so the list is
 * rebuilt from fresh data. The loading dialog is shown in onStart or showLoading and dismissed
 * when a reply arrives.
 */
package fhp.hlhj.giantfold.activity.message

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request

import fhp.hlhj.giantfold.BaseActivity
import fhp.hlhj.giantfold.Contents
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.adapter.MessageCenterListAdp
import fhp.hlhj.giantfold.converter.JsonCallBack
import fhp.hlhj.giantfold.interfaces.IMessageCenter
import fhp.hlhj.giantfold.javaBean.BaseBean
import fhp.hlhj.giantfold.javaBean.MessageCenterBean
import fhp.hlhj.giantfold.network.Urls
import fhp.hlhj.giantfold.presenter.MessageCenterPresenter
import kotlinx.android.synthetic.main.activity_message_aty.*

class MessageAty : BaseActivity(), IMessageCenter {

    override fun getContentId(): Int {
        return R.layout.activity_message_aty
    }

    private lateinit var presenter: MessageCenterPresenter

    override fun initView() {
        presenter = MessageCenterPresenter(this)
        val params = HttpParams()
        params.put("user_id", Contents.userId)
        presenter.getMessge(params)
    }

    private var datas: ArrayList<String>? = null
    private lateinit var listAdp: MessageCenterListAdp
    override fun initData() {
        recyclerview.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    }

    override fun initListener() {
        btExit.setOnClickListener {
            finish()
        }
        btReadAll.setOnClickListener {
            // GET with the user id. onStart shows the dialog before the request goes out, and
            // onSuccess dismisses it whatever code comes back.
            OkGo.get<BaseBean>(Urls.baseUrl + Urls.READ_ALL)
                    .params("user_id", Contents.userId)
                    .execute(object : JsonCallBack<BaseBean>() {
                        override fun onSuccess(response: Response<BaseBean>) {
                            loadingDialog.dismiss()
                            if (response.body().code == 200) {
                                val params = HttpParams()
                                params.put("user_id", Contents.userId)
                                presenter.getMessge(params)
                            }
                        }

                        override fun onStart(request: Request<BaseBean, out Request<Any, Request<*, *>>>?) {
                            super.onStart(request)
                            loadingDialog.show()
                        }
                    })
        }
    }

    override fun showLoading() {

        loadingDialog.show()
    }

    override fun onResp(messageCenterBean: MessageCenterBean) {
        loadingDialog.dismiss()
        if (messageCenterBean.code == 200) {


            // The same bean is added twice, so the adapter renders exactly two rows, one per
            // message category. Each successful response replaces the adapter set on the list.
            val list = ArrayList<MessageCenterBean>()
            list.add(messageCenterBean)
            list.add(messageCenterBean)
            listAdp = MessageCenterListAdp(R.layout.message_center_item, list)
            recyclerview.adapter = listAdp


        }

        // the adapter only exists once a successful response has arrived
        if (::listAdp.isInitialized) {
            listAdp.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                    val startActive = Intent(this@MessageAty, ActiveMessageAty::class.java)
                    var type = "1"
                    // Row 0 maps to type "1" and row 1 maps to "2". Any other position keeps the
                    // default "1". For example, tapping position 1 starts ActiveMessageAty with
                    // type "2".
                    when (position) {
                        0 -> {
                            type = "1"
                        }
                        1 -> {
                            type = "2"
                        }
                    }
                    startActive.putExtra("type", type)
                    startActivity(startActive)
                }

            })
        }
    }
}
