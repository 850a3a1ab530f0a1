/*
 * Shows two MyFansFgm pages in a ViewPager tied to a TabLayout, with both listeners registered in
 * initView rather than initListener. Swiping selects the tab at the same index, and picking a tab
 * moves the pager.
 */
package fhp.hlhj.giantfold.activity.partner

import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager

import fhp.hlhj.giantfold.BaseActivity
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.adapter.MyFansFgmAdp
import fhp.hlhj.giantfold.fragment.MyFansFgm

class MyFansAty : BaseActivity(), ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener {

    /**
     * Both pages are the same fragment type, created without arguments.
     */
    private val fgm1 = MyFansFgm()
    private val fgm2 = MyFansFgm()
    private lateinit var viewPagerAdp: MyFansFgmAdp

    override fun initView() {
        val fgms = arrayListOf(fgm1, fgm2)
        viewPagerAdp = MyFansFgmAdp(supportFragmentManager, fgms)
        val pager = findViewById<ViewPager>(R.id.viewPager)
        pager.adapter = viewPagerAdp
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(this)
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(this)
    }

    override fun getContentId(): Int = R.layout.activity_my_fans_aty

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        val tabAt = findViewById<TabLayout>(R.id.tabLayout).getTabAt(position)
        // Assumes a tab exists at every page index, since the non-null assertion throws otherwise.
        tabAt!!.select()
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        // The modulo keeps the index within the two pages: tab 0 or 2 gives page 0, and tab 1 or 3
        // gives page 1.
        findViewById<ViewPager>(R.id.viewPager).currentItem = tab.position % 2
    }
}
