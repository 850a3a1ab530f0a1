/*
 * Shows a paged list of orders with b_type "jd", filtered by the tab name passed to newInstece,
 * with pull-down refresh and pull-up load-more. onCreateView creates the loading dialog and the
 * SelfOrderPresenter, calls the presenter's setAdp, and then requests page 0 through getList.
 * Replies come back through the ISelfOrder methods, and getSelfOrders appends each successful page
 * to datas. The page counter and the datas list are shared state. Load-more advances page and
 * appends, while refresh resets both before asking again.
 */
package fhp.hlhj.giantfold.fragment.order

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

class JdOrderFgm : Fragment(), ISelfOrder{
    private lateinit var rootView: View
    private lateinit var loadingDialog: LoadingDialog
    private lateinit var presenter: SelfOrderPresenter
    /**
     * This backing list is owned by the fragment and is also held by orderAdp. It must therefore
     * be changed in place and followed by a notify call, never replaced.
     */
    private val datas = ArrayList<SelfOrderBean.DataBean>()
    private val orderAdp = SelfOrderAdp(R.layout.self_order_item, datas)
    /**
     * This zero-based page number is sent with every request. The first load sends 0, the first
     * pull-up sends 1, and the next sends 2.
     */
    private var page = 0

    /**
     * This needs onCreateView to have set loadingDialog first, since the lateinit field throws if
     * it is read before then.
     */
    override fun showLoading(){
        loadingDialog.show()
    }

    /**
     * Every reply, whatever its code, stops both the refresh and load-more animations and closes
     * the dialog, so a reply with any code still ends the spinner. Only code 200 appends the rows
     * to the end of datas, so pages build up in arrival order; any other code leaves the list as
     * it was.
     */
    override fun getSelfOrders(selfOrderBean: SelfOrderBean) {
        rootView.findViewById<SpringView>(R.id.spView).onFinishFreshAndLoad()
        loadingDialog.dismiss()
        if (selfOrderBean.code == 200){
            LogUtil.log("设置列表${selfOrderBean.data.size}")
            datas.addAll(selfOrderBean.data)
            orderAdp.notifyDataSetChanged()
        }
    }

    /**
     * This reads views out of rootView, so it relies on rootView having been inflated, as it is
     * once onCreateView has assigned it.
     */
    override fun setAdp() {
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rootView.findViewById<RecyclerView>(R.id.recyclerview).layoutManager = linearLayoutManager
        rootView.findViewById<RecyclerView>(R.id.recyclerview).adapter = orderAdp
        rootView.findViewById<SpringView>(R.id.spView).setHeader(DefaultHeader(context))  //内置下拉刷新头  显示样式
        rootView.findViewById<SpringView>(R.id.spView).setFooter(DefaultFooter(context))  //内置上拉加载脚布局
        rootView.findViewById<SpringView>(R.id.spView).setListener(object : SpringView.OnFreshListener {
            override fun onLoadmore() {
                // Page is advanced before the request, so getList sends the next page number and
                // getSelfOrders appends the new rows after the existing ones.
                page++
                getList()
            }

            override fun onRefresh() {
                // Refresh starts over. Page goes back to 0 and the rows are cleared with the
                // adapter notified at once, so the list shows empty until page 0 arrives.
                page = 0

                datas.clear()
                orderAdp.notifyDataSetChanged()
                // This repeats getList's per-tab parameters with page now 0. A name matching none
                // of the branches sends no request.
                when(arguments!!.getString("name")){
                    "全部" ->{
                        val params = HttpParams()
                        params.put("user_id", Contents.userId)
                        params.put("page", page)
                        params.put("b_type","jd")
                        presenter.getSelfOrder(params)
                    }
                    "进行中" ->{
                        val params = HttpParams()
                        params.put("user_id", Contents.userId)
                        params.put("page", page)
                        params.put("status", 2)
                        params.put("b_type","jd")
                        presenter.getSelfOrder(params)
                    }
                    "待翻牌" ->{
                        val params = HttpParams()
                        params.put("user_id", Contents.userId)
                        params.put("page", page)
                        params.put("b_type","jd")
                        params.put("fanpai_status",0)
                        presenter.getSelfOrder(params)
                    }
                    "已存入" ->{
                        val params = HttpParams()
                        params.put("user_id", Contents.userId)
                        params.put("page", page)
                        params.put("deposit_status", 1)
                        params.put("b_type","jd")
                        presenter.getSelfOrder(params)
                    }
                    "无效" ->{
                        val params = HttpParams()
                        params.put("user_id", Contents.userId)
                        params.put("page", page)
                        params.put("b_type","jd")
                        params.put("status", 4)
                        presenter.getSelfOrder(params)
                    }
                }
            }
        })
        // Position indexes datas directly, which lines up with the adapter because both share one
        // list. The order id is passed to OrderDetail as "oid".
        orderAdp.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(context, OrderDetail::class.java)
            intent.putExtra("oid",datas[position].id)
            context!!.startActivity(intent)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView=inflater.inflate(R.layout.self_order, null)
        // A view made again for the kept fragment starts over, as the first load asks for page 0.
        page = 0
        // This drops rows left from an earlier view, so the first reply is not appended after
        // them.
        datas.clear()
        loadingDialog = LoadingDialog(context!!)
        presenter = SelfOrderPresenter(this)
        presenter.setAdp()
        getList()
        return rootView
    }

    companion object {
        /**
         * The tab name is stored in the arguments under "name". getList and onRefresh read it with
         * !!, so a fragment whose arguments were never set throws on its first request.
         */
        fun newInstece(name: String): JdOrderFgm {
            val allGoodsFgm = JdOrderFgm()
            val bundle = Bundle()
            bundle.putString("name", name)
            allGoodsFgm.arguments = bundle
            return allGoodsFgm
        }
    }
    /**
     * The filter is chosen by tab name, and every branch sends user_id, page and b_type "jd". The
     * second and fifth branches add status 2 or 4, the third adds fanpai_status 0, the fourth adds
     * deposit_status 1, and the first adds no filter.
     */
    private fun getList(){
        when(arguments!!.getString("name")){
            "全部" ->{
                val params = HttpParams()
                params.put("user_id", Contents.userId)
                params.put("page", page)
                params.put("b_type","jd")
                presenter.getSelfOrder(params)
            }
            "进行中" ->{
                val params = HttpParams()
                params.put("user_id", Contents.userId)
                params.put("page", page)
                params.put("status", 2)
                params.put("b_type","jd")
                presenter.getSelfOrder(params)
            }
            "待翻牌" ->{
                val params = HttpParams()
                params.put("user_id", Contents.userId)
                params.put("page", page)
                params.put("b_type","jd")
                params.put("fanpai_status",0)
                presenter.getSelfOrder(params)
            }
            "已存入" ->{
                val params = HttpParams()
                params.put("user_id", Contents.userId)
                params.put("page", page)
                params.put("deposit_status", 1)
                params.put("b_type","jd")
                presenter.getSelfOrder(params)
            }
            "无效" ->{
                val params = HttpParams()
                params.put("user_id", Contents.userId)
                params.put("page", page)
                params.put("b_type","jd")
                params.put("status", 4)
                presenter.getSelfOrder(params)
            }
        }
    }
}
