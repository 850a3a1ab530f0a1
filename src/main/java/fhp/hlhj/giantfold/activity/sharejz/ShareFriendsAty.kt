/*
 * Lists invited friends along with summary totals. initView creates FriendsEfPresenter and the
 * adapter, asks the presenter to set up the list (which calls back into setListView), then
 * requests page 0 for the current user. The response arrives in onResp, which appends its items to
 * datas, the list the adapter shares. adp must exist before presenter.setListView runs, because
 * setListView attaches it.
 */
package fhp.hlhj.giantfold.activity.sharejz

import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import com.lzy.okgo.model.HttpParams

import fhp.hlhj.giantfold.BaseActivity
import fhp.hlhj.giantfold.Contents
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.adapter.FriendsEfAdp
import fhp.hlhj.giantfold.interfaces.IFriendsEf
import fhp.hlhj.giantfold.javaBean.FriendsEFBean
import fhp.hlhj.giantfold.presenter.FriendsEfPresenter
import fhp.hlhj.giantfold.utils.MyUtils

class ShareFriendsAty : BaseActivity(), IFriendsEf {
    private lateinit var presenter: FriendsEfPresenter
    private lateinit var adp: FriendsEfAdp
    /**
     * Backing list shared with FriendsEfAdp. It is appended to rather than replaced, so the
     * adapter sees new rows after notifyDataSetChanged.
     */
    private val datas = ArrayList<FriendsEFBean.DataBean>()
    private var page = 0
    override fun getContentId() = R.layout.activity_share_friends_aty

    override fun initView() {
        presenter = FriendsEfPresenter(this)
        adp = FriendsEfAdp(this, datas)
        presenter.setListView()
        val params = HttpParams()
        params.put("client", "android")
        params.put("page", page)
        params.put("user_id", Contents.userId)
        presenter.getFriendef(params)
    }

    override fun initListener() {
        super.initListener()
        findViewById<ImageView>(R.id.btExit).setOnClickListener { finish() }
    }

    override fun showLoading() {
        loadingDialog.show()
    }

    override fun setListView() {
        // The ListView shows empty_view whenever the adapter has no items, including before the
        // first response.
        findViewById<ListView>(R.id.listView).emptyView = findViewById<TextView>(R.id.empty_view)
        findViewById<ListView>(R.id.listView).adapter = adp
    }

    override fun onResp(friendsEFBean: FriendsEFBean) {
        loadingDialog.dismiss()
        if (friendsEFBean.code == 200) {
            findViewById<TextView>(R.id.tvFriendsTotal).text = MyUtils.formatDouble(friendsEFBean.sum_actual_amount, 2)
            findViewById<TextView>(R.id.tvFriendsNum).text = friendsEFBean.invited_number.toString()
            // Items are appended, so receiving the same response twice would list its friends
            // twice.
            datas.addAll(friendsEFBean.data)
            adp.notifyDataSetChanged()
        }
    }
}
