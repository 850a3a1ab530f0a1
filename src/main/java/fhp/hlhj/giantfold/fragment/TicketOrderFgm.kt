/*
 * Shows one filtered, paged list of the user's orders, with pull-to-refresh and load-more, and
 * picks the filter from the "name" argument that newInstence stores. onCreateView resets the page
 * and the list, builds a SelfOrderPresenter and asks it for page 0. Results come back through
 * getSelfOrders, which appends them to datas, the same list orderAdp displays. The SpringView
 * listener set up in setAdp starts again from page 0 on refresh and asks for the next page on load
 * more. Tapping a row opens OrderDetail with that row's id.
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

class TicketOrderFgm:Fragment(), ISelfOrder {
    /**
     * Left empty, so the only progress shown is SpringView's own header and footer.
     */
    override fun showLoading() {

    }

    override fun getSelfOrders(selfOrderBean: SelfOrderBean) {
        // Ends the refresh or load-more animation before the code is checked, so the spinner stops
        // whether or not the request succeeded.
        rootView.findViewById<SpringView>(R.id.spView).onFinishFreshAndLoad()
        if (selfOrderBean.code == 200) {
            LogUtil.log("设置列表" + selfOrderBean.data.size)
            // Appends rather than replaces. Page 0 lands in an empty list because onCreateView and
            // onRefresh clear datas first, and each later page extends it, so two pages of 10 give
            // 20 rows.
            datas.addAll(selfOrderBean.data)

            orderAdp.notifyDataSetChanged()
        }
    }

    private lateinit var presenter: SelfOrderPresenter

    /**
     * orderAdp holds this same list, so changes show only after a notify call, and item clicks
     * index straight into it.
     */
    private val datas: ArrayList<SelfOrderBean.DataBean> = arrayListOf()
    private val orderAdp = SelfOrderAdp(R.layout.self_order_item, datas)
    /**
     * Assigned in onCreateView, and setAdp and getSelfOrders read it, so neither may run before
     * that.
     */
    private lateinit var rootView: View
    companion object {
        /**
         * Stores str under "name", which onCreateView, onRefresh and onLoadmore all read to choose
         * the request filter.
         */
        fun newInstence(str: String): TicketOrderFgm {
            var orderFgm = TicketOrderFgm()
            var bundle: Bundle = Bundle()
            bundle.putString("name", str)
            orderFgm.arguments = bundle
            return orderFgm
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with no parent, so the root element's layout params are not resolved against
        // container.
        rootView = inflater.inflate(R.layout.self_order, null)
        // A view made again for the kept fragment starts over, as the first load asks for page 0.
        page = 0
        datas.clear()
        // A new presenter is made for each created view, and setAdp is asked for before any order
        // request is sent.
        presenter = SelfOrderPresenter(this)
        presenter.setAdp()

        // Only the four names below send a request. Any other value, or none, sends nothing here
        // or on refresh, so the list stays empty.
        var name = arguments.getString("name")
        if (name != null) {
            when (name) {
                "已存入" -> {
                    // The branches differ only in their filter: two send deposit_status with 1 or
                    // 3, one sends status with 4, and the last sends no filter.
                    var params = HttpParams()
                    params.put("user_id", Contents.userId)
                    params.put("page", page)
                    params.put("deposit_status", 1)
                    params.put("b_type", "xp")
                    presenter.getSelfOrder(params)
                }
                "进行中" -> {
                    var params = HttpParams()
                    params.put("user_id", Contents.userId)
                    params.put("page", page)
                    params.put("deposit_status", 3)
                    params.put("b_type", "xp")
                    presenter.getSelfOrder(params)
                }

                "已失效" -> {

                    var params = HttpParams()
                    params.put("user_id", Contents.userId)
                    params.put("page", page)
                    params.put("status", 4)
                    params.put("b_type", "xp")
                    presenter.getSelfOrder(params)
                }
                "全部" -> {
                    var params = HttpParams()
                    params.put("user_id", Contents.userId)
                    params.put("page", page)
                    params.put("b_type", "xp")
                    presenter.getSelfOrder(params)
                }
            }
        }

        return rootView
    }

    private var page = 0
    override fun setAdp() {
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rootView.findViewById<RecyclerView>(R.id.recyclerview).layoutManager = layoutManager
        rootView.findViewById<RecyclerView>(R.id.recyclerview).adapter = orderAdp
        rootView.findViewById<SpringView>(R.id.spView).header = DefaultHeader(context)
        rootView.findViewById<SpringView>(R.id.spView).footer = DefaultFooter(context)
        // Both callbacks rebuild the request from the current page and the "name" argument, so
        // they stay tied to the filter chosen in onCreateView.
        rootView.findViewById<SpringView>(R.id.spView).setListener(object : SpringView.OnFreshListener {
            override fun onRefresh() {
                page = 0
                // Clearing and notifying at once removes the old rows before the page 0 response
                // arrives, and getSelfOrders then appends that response to the empty list.
                datas.clear()
                orderAdp.notifyDataSetChanged()
                var name = arguments.getString("name")
                if (name != null) {
                    when (name) {
                        "已存入" -> {
                            var params = HttpParams()
                            params.put("user_id", Contents.userId)
                            params.put("page", page)
                            params.put("deposit_status", 1)
                            params.put("b_type", "xp")
                            presenter.getSelfOrder(params)
                        }
                        "进行中" -> {
                            var params = HttpParams()
                            params.put("user_id", Contents.userId)
                            params.put("page", page)
                            params.put("deposit_status", 3)
                            params.put("b_type", "xp")
                            presenter.getSelfOrder(params)
                        }

                        "已失效" -> {

                            var params = HttpParams()
                            params.put("user_id", Contents.userId)
                            params.put("page", page)
                            params.put("status", 4)
                            params.put("b_type", "xp")
                            presenter.getSelfOrder(params)
                        }
                        "全部" -> {
                            var params = HttpParams()
                            params.put("user_id", Contents.userId)
                            params.put("page", page)
                            params.put("b_type", "xp")
                            presenter.getSelfOrder(params)
                        }
                    }
                }
            }

            override fun onLoadmore() {
                // page is raised before the request is built, so the first load more after a reset
                // asks for page 1.
                page++
                var params = HttpParams()
                params.put("user_id", Contents.userId)
                params.put("page", page)
                params.put("b_type", "xp")
                // Repeats onRefresh's filters in one when, and the unfiltered name simply matches
                // no branch. Unlike onRefresh, a missing or unknown name still sends an unfiltered
                // request here.
                when (arguments.getString("name")) {
                    "已存入" -> params.put("deposit_status", 1)
                    "进行中" -> params.put("deposit_status", 3)
                    "已失效" -> params.put("status", 4)
                }
                presenter.getSelfOrder(params)
            }
        })
        // position indexes datas, so it is right only while datas and the adapter hold the same
        // rows. The row's id is passed to OrderDetail as "oid".
        orderAdp.setOnItemClickListener { adapter, view, position ->
            context.startActivity(Intent(context, OrderDetail::class.java).putExtra("oid",
                    datas[position].id))
        }
    }

}
