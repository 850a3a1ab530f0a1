/*
 * A two-page pager of note pictures. Each page is inflated from note_pager, shows a picture for
 * its position, and has an exit button that calls the listener's finishIt.
 */
package fhp.hlhj.giantfold.adapter

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import fhp.hlhj.giantfold.R

class NotePagerAdp(private val context: Context, private val listner: IBt): PagerAdapter() {
    /**
     * instantiateItem returns the page view itself, so identity with the key is enough.
     */
    override fun isViewFromObject(p0: View?, p1: Any?): Boolean = p0 == p1

    override fun instantiateItem(container: ViewGroup?, position: Int): Any {
        val view = LayoutInflater.from(context).inflate(R.layout.note_pager, null)
        val img = view.findViewById<ImageView>(2131820804)
        val btexit = view.findViewById<ImageView>(2131820734)
        // Only positions 0 and 1 occur, since getCount is 2.
        val resId = when (position) {
            0 -> R.mipmap.bendish_zzs
            1 -> R.mipmap.bendish_zz
            else -> 0
        }
        img.setImageResource(resId)
        btexit.setOnClickListener {
            listner.finishIt()
        }
        container?.addView(view)
        return view
    }

    override fun getCount(): Int = 2

    /**
     * Implemented by the host to close the notes when the exit button is tapped.
     */
    interface IBt {
        fun finishIt()
    }
}
