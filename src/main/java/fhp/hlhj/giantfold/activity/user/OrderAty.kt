/*
 * Order screen with five OrderFgm pages in a ViewPager kept in step with a TabLayout, plus a
 * drop-down OrderPop whose entries open other order-list screens. Each fragment gets a status
 * label when it is created. The order in which initView adds the fragments fixes which page each
 * tab shows. The two listeners mirror each other: a swiped page selects its tab, and a tapped tab
 * sets the page.
 */
package fhp.hlhj.giantfold.activity.user

import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.content.Intent

import fhp.hlhj.giantfold.BaseActivity
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.activity.malls.JdOrderListAty
import fhp.hlhj.giantfold.activity.malls.TBOrderListAty
import fhp.hlhj.giantfold.activity.orders.TiketAty
import fhp.hlhj.giantfold.adapter.ViewPagerAdp
import fhp.hlhj.giantfold.customView.OrderPop
import fhp.hlhj.giantfold.fragment.OrderFgm

import kotlinx.android.synthetic.main.activity_order_aty.*

class OrderAty : BaseActivity(), ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener,OrderPop.onPopSelect {
    private lateinit var orderPop: OrderPop

    // Choosing this popup entry does nothing.
    override fun jzOrder() {

    }

    override fun aliOrder() {
        startActivity(Intent(this, TBOrderListAty::class.java))
    }

    override fun jdOrder() {
        startActivity(Intent(this, JdOrderListAty::class.java))
    }

    override fun xpOrder() {
        startActivity(Intent(this, TiketAty::class.java))
    }

    private lateinit var allFgm: OrderFgm
    private lateinit var savedFgm: OrderFgm
    private lateinit var goingFgm: OrderFgm
    private lateinit var uselessFgm: OrderFgm
    private lateinit var toFlipFgm:OrderFgm
    private lateinit var pagerAdp: ViewPagerAdp
    private val fragments = ArrayList<Fragment>()
    override fun getContentId(): Int {
        return R.layout.activity_order_aty
    }

    override fun initView() {
        orderPop = OrderPop(this,this)
        allFgm = OrderFgm.newInstece("全部")
        goingFgm = OrderFgm.newInstece("进行中")
        savedFgm = OrderFgm.newInstece("已存入")
        uselessFgm = OrderFgm.newInstece("无效")
        toFlipFgm = OrderFgm.newInstece("待翻牌")

        // Page indices follow this add order, from 0 for the first label to 4 for the last, not
        // the field declaration order. Tab i selects page i.
        fragments.add(allFgm)
        fragments.add(goingFgm)
        fragments.add(savedFgm)
        fragments.add(uselessFgm)
        fragments.add(toFlipFgm)
        pagerAdp = ViewPagerAdp(supportFragmentManager, fragments)
        viewPager.adapter = pagerAdp
    }

    override fun initListener() {
        viewPager.addOnPageChangeListener(this)
        tabLayout.addOnTabSelectedListener(this)
        btChooseType.setOnClickListener {
            // Each tap toggles the popup, and an opening popup is anchored below the button.
            if(orderPop.isShowing){
                orderPop.dismiss()
            }else{
                orderPop.showAsDropDown(btChooseType)
            }
        }
        btExit.setOnClickListener { finish() }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        // Selecting a tab that is already selected fires onTabReselected, not onTabSelected, so
        // this sync does not bounce back. The safe call skips any position that has no tab.
        tabLayout.getTabAt(position)?.select()
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        if (tab != null) {
            // Setting currentItem to the page already shown does not fire onPageSelected, which
            // ends the round trip.
            viewPager.currentItem = tab.position
        }
    }
}
