package fhp.hlhj.giantfold.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.ViewGroup

/**
 * One page per fragment, in list order. The tab titles come from the callers' tab bars.
 */
class ViewPagerAdp(fm: FragmentManager, private val fragments: ArrayList<Fragment>) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    // Pages are kept alive; nothing is destroyed
    override fun destroyItem(container: ViewGroup?, position: Int, `object`: Any?) {
    }
}
