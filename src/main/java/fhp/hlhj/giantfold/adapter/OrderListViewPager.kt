/*
 * Pager adapter that shows the fragments in datas in list order, one page each.
 */
package fhp.hlhj.giantfold.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class OrderListViewPager(fm: FragmentManager, var datas: List<Fragment>): FragmentPagerAdapter(fm) {
    override fun getItem(p0: Int): Fragment = datas[p0]

    override fun getCount(): Int = datas.size
}
