/*
 * Shows one user's orders as a list that can be pulled down to refresh or pushed up for more,
 * filtered by the name passed to newInstece. onCreateView resets the paging, builds a
 * SelfOrderPresenter with this fragment as its ISelfOrder view, calls the presenter's setAdp, and
 * then asks for the first page. Results come back through getSelfOrders and are appended to datas,
 * the list the adapter draws from. The page counter and that list are shared by the first load,
 * refresh, load-more and the result callback.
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
import fhp.hlhj.giantfold.interfaces.ISelfOrder
import fhp.hlhj.giantfold.javaBean.SelfOrderBean
import fhp.hlhj.giantfold.presenter.SelfOrderPresenter
import fhp.hlhj.giantfold.utils.LogUtil

class OrderFgm : Fragment(), ISelfOrder {

    companion object {
        /**
         * The name goes into the arguments Bundle because getOrders reads it back with !!. A
         * fragment built without this factory throws on its first load.
         */
        fun newInstece(name: String): OrderFgm {
            val allGoodsFgm = OrderFgm()
            val bundle = Bundle()
            bundle.putString("name", name)
            allGoodsFgm.arguments = bundle
            return allGoodsFgm
        }
    }

    private lateinit var rootView: View
    /**
     * The adapter is given this same list object, so changes made here show only after a notify
     * call on orderAdp.
     */
    private val datas: MutableList<SelfOrderBean.DataBean> = ArrayList()
    private val orderAdp = SelfOrderAdp(R.layout.self_order_item, datas)
    private lateinit var presenter: SelfOrderPresenter
    /**
     * Pages are counted from zero. Load-more adds one before each request, so the second request
     * asks for page 1.
     */
    private var page: Int = 0
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.self_order, null)
        // A view made again for the kept fragment starts over, as the first load asks for page 0.
        page = 0
        datas.clear()
        presenter = SelfOrderPresenter(this)
        presenter.setAdp()
        getOrders()
        return rootView
    }

    /**
     * Every request carries user_id and page. Four of the names add one filter: status 2,
     * deposit_status 1, fanpai_status 0 or status 4. A name that matches no branch sends no
     * request at all.
     */
    private fun getOrders() {
        when (arguments!!.getString("name")) {
            "全部" -> {
                presenter.getSelfOrder(HttpParams().apply { put("user_id", Contents.userId);put("page", page) })
            }
            "进行中" -> {
                presenter.getSelfOrder(HttpParams().apply { put("user_id", Contents.userId);put("page", page);put("status", 2) })
            }
            "已存入" -> {
                presenter.getSelfOrder(HttpParams().apply { put("user_id", Contents.userId);put("page", page);put("deposit_status", 1) })
            }
            "待翻牌" -> {
                presenter.getSelfOrder(HttpParams().apply { put("user_id", Contents.userId);put("page", page);put("fanpai_status", 0) })
            }
            "无效" -> {
                presenter.getSelfOrder(HttpParams().apply { put("user_id", Contents.userId);put("page", page);put("status", 4) })
            }
        }
    }


    override fun showLoading() {

    }

    override fun setAdp() {
        var linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rootView.findViewById<RecyclerView>(R.id.recyclerview).layoutManager = linearLayoutManager
        rootView.findViewById<RecyclerView>(R.id.recyclerview).adapter = orderAdp

        rootView.findViewById<SpringView>(R.id.spView).setHeader(DefaultHeader(context))
        rootView.findViewById<SpringView>(R.id.spView).setFooter(DefaultFooter(context))
        rootView.findViewById<SpringView>(R.id.spView).setListener(object : SpringView.OnFreshListener {
            override fun onLoadmore() {
                // The page is raised before the request. Nothing lowers it again if the answer is
                // not code 200.
                page++
                getOrders()
            }

            override fun onRefresh() {
                page = 0
                // The old rows are dropped and the adapter is told at once, so the new page 0 is
                // not appended after stale rows.
                datas.clear()
                orderAdp.notifyDataSetChanged()
                getOrders()
            }
        })

        orderAdp.setOnItemClickListener { adapter, view, position ->
            var intent = Intent(context, OrderDetail::class.java)
            // The position indexes datas directly, so it must stay the list the adapter shows.
            intent.putExtra("oid", datas[position].id)
            context!!.startActivity(intent)
        }
    }

    override fun getSelfOrders(selfOrderBean: SelfOrderBean) {
        // Both the header and the footer animation are stopped before the code is checked, so they
        // also stop on a non-200 answer.
        rootView.findViewById<SpringView>(R.id.spView).onFinishFreshAndLoad()
        if (selfOrderBean.code == 200) {
            LogUtil.log("设置列表" + selfOrderBean.data.size)
            // Pages are appended, not replaced. Only refresh and onCreateView empty the list.
            datas.addAll(selfOrderBean.data)
            orderAdp.notifyDataSetChanged()
        }
    }
}
