/*
 * Serves a fixed list of fragments as pager pages; a page index maps directly to its place in
 * fgms.
 */
package fhp.hlhj.giantfold.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.ViewGroup

class MyFansFgmAdp(fm: FragmentManager, private val fgms: List<Fragment>): FragmentPagerAdapter(fm) {
    /**
     * Returns the same instance each time, so state stays with that fragment.
     */
    override fun getItem(p0: Int): Fragment = fgms[p0]

    override fun getCount(): Int = fgms.size

    // Pages are kept alive; nothing is destroyed
    override fun destroyItem(container: ViewGroup?, position: Int, `object`: Any?) {
    }
}
