/*
 * Shows one tab of the user's Taobao orders in a pull-to-refresh list, filtered by the tab name
 * that newInstece stores in the arguments. onCreateView builds the view, creates the dialog and
 * presenter, and sends the first request for page 0. SelfOrderPresenter is given this fragment as
 * its ISelfOrder and answers through showLoading, setAdp and getSelfOrders. Pulling down resets
 * the page and empties the list before asking again, while pulling up raises the page and asks for
 * the next one with the same filter. Each reply is appended to datas, the list the adapter draws.
 */
package fhp.hlhj.giantfold.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.liaoinstan.springview.container.DefaultFooter
import com.liaoinstan.springview.container.DefaultHeader
import com.liaoinstan.springview.widget.SpringView
import com.lzy.okgo.model.HttpParams

import fhp.hlhj.giantfold.Contents
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.activity.orders.OrderDetail
import fhp.hlhj.giantfold.adapter.SelfOrderAdp
import fhp.hlhj.giantfold.customView.LoadingDialog
import fhp.hlhj.giantfold.interfaces.ISelfOrder
import fhp.hlhj.giantfold.javaBean.SelfOrderBean
import fhp.hlhj.giantfold.presenter.SelfOrderPresenter
import fhp.hlhj.giantfold.utils.LogUtil

/**
 * 淘宝订单列表
 */
class TbOrderFgm : Fragment(), ISelfOrder {

    /**
     * Page sent with the next request: it starts at 0, rises by one per load-more and returns to 0
     * on refresh or a new view, e.g. 0, then 1, then 2 after two pulls up.
     */
    private var page: Int = 0
    private lateinit var presenter: SelfOrderPresenter
    private lateinit var loadingDialog: LoadingDialog
    /**
     * Shared with orderAdp, so a change here shows only after a notify call on the adapter.
     */
    private val datas = ArrayList<SelfOrderBean.DataBean>()
    private val orderAdp = SelfOrderAdp(R.layout.self_order_item, datas)
    private lateinit var rootView: View

    companion object {
        /**
         * Stores name under "name", which the other methods read back to choose the filter.
         */
        fun newInstece(name: String): TbOrderFgm {
            val allGoodsFgm = TbOrderFgm()
            val bundle = Bundle()
            bundle.putString("name", name)
            allGoodsFgm.arguments = bundle
            return allGoodsFgm
        }
    }

    override fun showLoading() {
        loadingDialog.show()
    }

    /**
     * Ends both the refresh and load-more animations and hides the dialog whatever the code. Rows
     * are added only when code is 200, and other codes leave the list as it was. Data is appended,
     * not replaced, so a refresh shows a fresh list only because onRefresh cleared datas first.
     */
    override fun getSelfOrders(selfOrderBean: SelfOrderBean) {
        rootView.findViewById<SpringView>(R.id.spView).onFinishFreshAndLoad()
        loadingDialog.dismiss()
        if (selfOrderBean.code == 200) {
            LogUtil.log("设置列表" + selfOrderBean.data.size)
            datas.addAll(selfOrderBean.data)
            orderAdp.notifyDataSetChanged()
        }
    }

    /**
     * Sets the list, the pull header and footer, and the tap handler on views taken from rootView,
     * so onCreateView must have inflated rootView first.
     */
    override fun setAdp() {
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rootView.findViewById<RecyclerView>(R.id.recyclerview).layoutManager = linearLayoutManager
        rootView.findViewById<RecyclerView>(R.id.recyclerview).adapter = orderAdp
        rootView.findViewById<SpringView>(R.id.spView).setHeader(DefaultHeader(context))
        rootView.findViewById<SpringView>(R.id.spView).setFooter(DefaultFooter(context))
        rootView.findViewById<SpringView>(R.id.spView).setListener(object : SpringView.OnFreshListener {
            override fun onLoadmore() {
                // Raised before the request is built, so the new page number is the one sent.
                page += 1
                val params = HttpParams()
                params.put("user_id", Contents.userId)
                params.put("page", page)
                params.put("b_type", "taobao")
                // Adds the same filter as the matching tab's first load. For "全部" or any other
                // name no filter field is added, so all Taobao orders are asked for.
                when (arguments.getString("name")) {
                    "待翻牌" -> params.put("fanpai_status", 0)
                    "进行中" -> params.put("status", 2)
                    "已存入" -> params.put("deposit_status", 1)
                    "无效" -> params.put("status", 4)
                }

                presenter.getSelfOrder(params)
            }

            override fun onRefresh() {
                // Clearing and notifying before the request empties the screen at once and lets
                // getSelfOrders append the reply as a fresh first page.
                page = 0
                datas.clear()
                orderAdp.notifyDataSetChanged()
                // Each branch rebuilds the same base fields plus the tab's filter. A name that
                // matches no branch sends no request.
                when (arguments.getString("name")) {
                    "全部" -> {//全部
                        val params = HttpParams()
                        params.put("user_id", Contents.userId)
                        params.put("page", page)
                        params.put("b_type", "taobao")
                        presenter.getSelfOrder(params)
                    }
                    "待翻牌" -> {//待翻牌
                        val params = HttpParams()
                        params.put("user_id", Contents.userId)
                        params.put("page", page)
                        params.put("b_type", "taobao")

                        params.put("fanpai_status", 0)
                        presenter.getSelfOrder(params)
                    }
                    "进行中" -> {//进行中

                        val params = HttpParams()
                        params.put("user_id", Contents.userId)
                        params.put("page", page)
                        params.put("status", 2)
                        params.put("b_type", "taobao")

                        presenter.getSelfOrder(params)
                    }
                    "已存入" -> {//已存入
                        val params = HttpParams()
                        params.put("user_id", Contents.userId)
                        params.put("page", page)
                        params.put("deposit_status", 1)
                        params.put("b_type", "taobao")

                        presenter.getSelfOrder(params)
                    }
                    "无效" -> {//无效
                        val params = HttpParams()
                        params.put("user_id", Contents.userId)
                        params.put("page", page)
                        params.put("b_type", "taobao")

                        params.put("status", 4)
                        presenter.getSelfOrder(params)
                    }

                }
            }

        })
        orderAdp.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(context, OrderDetail::class.java)
            // position indexes datas directly, because the adapter draws that same list.
            intent.putExtra("oid", datas[position].id)
            context.startActivity(intent)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.self_order, null)
        // A view made again for the kept fragment starts over, as the first load asks for page 0.
        page = 0
        datas.clear()
        // Created before the presenter, since showLoading and getSelfOrders use it once the
        // presenter holds this fragment.
        loadingDialog = LoadingDialog(context)
        presenter = SelfOrderPresenter(this)
        presenter.setAdp()
        // First load for the tab, with the same fields and filters as onRefresh. For example,
        // "进行中" sends user_id, page 0, status 2 and b_type taobao.
        when (arguments.getString("name")) {
            "全部" -> {//全部
                val params = HttpParams()
                params.put("user_id", Contents.userId)
                params.put("page", page)
                params.put("b_type", "taobao")
                presenter.getSelfOrder(params)
            }
            "待翻牌" -> {//待翻牌
                val params = HttpParams()
                params.put("user_id", Contents.userId)
                params.put("page", page)
                params.put("b_type", "taobao")
                params.put("fanpai_status", 0)
                presenter.getSelfOrder(params)
            }
            "进行中" -> {//进行中

                val params = HttpParams()
                params.put("user_id", Contents.userId)
                params.put("page", page)
                params.put("status", 2)
                params.put("b_type", "taobao")
                presenter.getSelfOrder(params)
            }
            "已存入" -> {//已存入
                val params = HttpParams()
                params.put("user_id", Contents.userId)
                params.put("page", page)
                params.put("deposit_status", 1)
                params.put("b_type", "taobao")
                presenter.getSelfOrder(params)
            }
            "无效" -> {//无效
                val params = HttpParams()
                params.put("user_id", Contents.userId)
                params.put("page", page)
                params.put("b_type", "taobao")
                params.put("status", 4)
                presenter.getSelfOrder(params)
            }

        }
        return rootView
    }
}
