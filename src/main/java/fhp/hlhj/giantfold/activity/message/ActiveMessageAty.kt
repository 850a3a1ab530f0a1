/*
 * Shows one category of activity messages and lets the user open each one. initView builds the
 * request from the logged-in user id, a page number and the "type" extra sent by MessageAty, and
 * passes it to MessageListPresenter, which reports back through showLoading and onResp. initData
 * ties the list to the shared datas list, so onResp only has to append and notify. Tapping a row
 * sends that item's link to MessageDetailAty, tagged jd or taobao by its b_type.
 */
package fhp.hlhj.giantfold.activity.message

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzy.okgo.model.HttpParams

import fhp.hlhj.giantfold.BaseActivity
import fhp.hlhj.giantfold.Contents
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.adapter.ActiveMessageListAdp
import fhp.hlhj.giantfold.interfaces.IMsgList
import fhp.hlhj.giantfold.javaBean.MessageListBean
import fhp.hlhj.giantfold.presenter.MessageListPresenter
import fhp.hlhj.giantfold.utils.MyUtils
import kotlinx.android.synthetic.main.activity_active_message_aty.*

class ActiveMessageAty : BaseActivity(), IMsgList {
    override fun getContentId(): Int {
        return R.layout.activity_active_message_aty
    }

    // Sent as the page parameter. Nothing in this class changes it, so only page 0 is requested.
    private var page: Int = 0

    private lateinit var presenter: MessageListPresenter

    override fun initView() {
        presenter = MessageListPresenter(this)
        val params = HttpParams()
        params.put("user_id", Contents.userId)
        params.put("page", page)
        params.put("type", intent.getStringExtra("type"))
        presenter.getList(params)
    }

    // Backing list shared with listAdp. onResp appends to it, so a second successful response adds
    // its rows after the first.
    private val datas = ArrayList<MessageListBean.DataBean>()
    private lateinit var listAdp: ActiveMessageListAdp
    override fun initData() {
        listAdp = ActiveMessageListAdp(R.layout.active_message_item, datas)
        recyclerview.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerview.adapter = listAdp
        listAdp.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                val startTaobao = Intent(this@ActiveMessageAty, MessageDetailAty::class.java)
                // A null b_type only shows a toast. The intent still starts without an et extra,
                // and MessageDetailAty finishes at once when et is missing.
                if (datas.get(position).b_type != null) {
                    if (datas.get(position).b_type == "jd") {
                        startTaobao.putExtra("et", "jd")
                    } else {
                        startTaobao.putExtra("et", "taobao")
                    }
                } else {
                    MyUtils.toast("未知类型")
                }
                startTaobao.putExtra("url", datas.get(position).link)
                startActivity(startTaobao)
            }

        })
    }

    override fun initListener() {
        btExit.setOnClickListener {
            finish()
        }
    }

    override fun showLoading() {

        loadingDialog.show()
    }

    // Relies on initData having already set listAdp, because reading a lateinit before it is set
    // throws.
    override fun onResp(messageListBean: MessageListBean) {
        loadingDialog.dismiss()

        if (messageListBean.code == 200) {
            datas.addAll(messageListBean.data)
            listAdp.notifyDataSetChanged()

        }
    }

}
