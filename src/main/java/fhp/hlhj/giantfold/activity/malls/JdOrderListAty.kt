/*
 * Hosts the JD order list as five JdOrderFgm pages in a ViewPager, one page per order status. It
 * also acts as the OrderPop selection listener that switches to the other order-list screens.
 * Through IJdList and ISelfOrder, showLoading opens the loading dialog, getSelfOrders closes it,
 * and getJdOrderList only logs the response body.
 */
package fhp.hlhj.giantfold.activity.malls

import android.content.Intent
import android.support.v4.app.Fragment

import com.lzy.okgo.model.Response

import fhp.hlhj.giantfold.BaseActivity
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.activity.orders.TiketAty
import fhp.hlhj.giantfold.activity.user.OrderAty
import fhp.hlhj.giantfold.adapter.ViewPagerAdp
import fhp.hlhj.giantfold.customView.OrderPop
import fhp.hlhj.giantfold.fragment.order.JdOrderFgm
import fhp.hlhj.giantfold.interfaces.IJdList
import fhp.hlhj.giantfold.interfaces.ISelfOrder
import fhp.hlhj.giantfold.javaBean.SelfOrderBean
import fhp.hlhj.giantfold.presenter.JdListPrensenter
import fhp.hlhj.giantfold.presenter.SelfOrderPresenter
import fhp.hlhj.giantfold.utils.LogUtil

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_jd_order_list_aty.*

class JdOrderListAty : BaseActivity(), IJdList, ISelfOrder, OrderPop.onPopSelect {
    private lateinit var jdlistPresenter: JdListPrensenter
    private var fragments = java.util.ArrayList<Fragment>()
    private lateinit var allFgm: JdOrderFgm
    private lateinit var goingFgm: JdOrderFgm
    private lateinit var savedFgm: JdOrderFgm
    private lateinit var uselessFgm: JdOrderFgm
    private lateinit var toFlipFgm: JdOrderFgm
    private lateinit var pagerAdp: ViewPagerAdp

    private lateinit var orderPop: OrderPop
    private lateinit var presenter: SelfOrderPresenter

    override fun getContentId(): Int {
        return R.layout.activity_jd_order_list_aty
    }

    override fun initView() {
        jdlistPresenter = JdListPrensenter(this)


        presenter = SelfOrderPresenter(this)
        // The popup reports choices back to this activity through the onPopSelect methods below.
        orderPop = OrderPop(this, this)

        // The pages are titled all, in progress, saved, invalid and waiting to be flipped. The
        // order in which they are added below becomes their pager index, 0 to 4, so the all tab is
        // shown first.
        allFgm = JdOrderFgm.newInstece("全部")
        goingFgm = JdOrderFgm.newInstece("进行中")
        savedFgm = JdOrderFgm.newInstece("已存入")
        uselessFgm = JdOrderFgm.newInstece("无效")
        toFlipFgm = JdOrderFgm.newInstece("待翻牌")

        fragments.add(allFgm)
        fragments.add(goingFgm)
        fragments.add(savedFgm)
        fragments.add(uselessFgm)
        fragments.add(toFlipFgm)


        // The list is filled with all five pages before the adapter is built from it.
        pagerAdp = ViewPagerAdp(supportFragmentManager, fragments)
        viewPager.adapter = pagerAdp


    }

    override fun getJdOrderList(resp: Response<String>) {

        LogUtil.logi(resp.body().toString())

    }

    override fun initListener() {
        btExit.setOnClickListener {

            finish()
        }

    }

    override fun showLoading() {

        loadingDialog.show()

    }

    override fun getSelfOrders(selfOrderBean: SelfOrderBean) {

        loadingDialog.dismiss()

    }

    override fun setAdp() {

    }


    // Each popup choice opens the matching order screen and finishes this one, so Back does not
    // return to the JD list. jdOrder does nothing because this screen already is the JD list.
    override fun jzOrder() {


        startActivity(Intent(this, OrderAty::class.java))
        finish()

    }

    override fun aliOrder() {


        startActivity(Intent(this, TBOrderListAty::class.java))
        finish()

    }

    override fun jdOrder() {


    }

    override fun xpOrder() {


        startActivity(Intent(this, TiketAty::class.java))
        finish()
    }

}
