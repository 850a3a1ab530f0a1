/*
 * Hosts four TicketOrderFgm pages in a ViewPager that is kept in step with a TabLayout. initView
 * creates each page from a label passed to newInstence and hands the list to ViewPagerAdp.
 * initListener wires the link in both directions, so swiping a page selects the tab at that index
 * and picking a tab moves the pager.
 */
package fhp.hlhj.giantfold.activity.orders

import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.widget.ImageView

import fhp.hlhj.giantfold.BaseActivity
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.adapter.ViewPagerAdp
import fhp.hlhj.giantfold.fragment.TicketOrderFgm

class TiketAty : BaseActivity(), ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener {
    override fun getContentId(): Int = R.layout.activity_tiket_aty
    private val fragments = arrayListOf<Fragment>()
    private lateinit var allFgm: TicketOrderFgm
    private lateinit var goingFgm: TicketOrderFgm
    private lateinit var savedFgm: TicketOrderFgm
    private lateinit var uselessFgm: TicketOrderFgm
    private lateinit var pagerAdp: ViewPagerAdp

    override fun initView() {
        allFgm = TicketOrderFgm.newInstence("全部")
        goingFgm = TicketOrderFgm.newInstence("进行中")
        savedFgm = TicketOrderFgm.newInstence("已存入")
        uselessFgm = TicketOrderFgm.newInstence("已失效")
        // Insertion order fixes the page indices 0 to 3, and tab positions are mapped straight
        // onto these indices.
        with(fragments) {
            add(allFgm)
            add(goingFgm)
            add(savedFgm)
            add(uselessFgm)
        }
        pagerAdp = ViewPagerAdp(supportFragmentManager, fragments)
        val pager = findViewById<ViewPager>(R.id.viewPager)
        pager.adapter = pagerAdp
    }

    override fun initListener() {
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(this)
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(this)
        findViewById<ImageView>(R.id.btExit).setOnClickListener { finish() }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * If the layout has no tab at this index, getTabAt returns null and the safe call does
     * nothing.
     */
    override fun onPageSelected(position: Int) {
        findViewById<TabLayout>(R.id.tabLayout).getTabAt(position)?.select()
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    /**
     * A null tab is ignored; otherwise its position becomes the current page without any bounds
     * check.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        val position = tab?.position
        if (position != null) {
            findViewById<ViewPager>(R.id.viewPager).currentItem = position
        }
    }
}
