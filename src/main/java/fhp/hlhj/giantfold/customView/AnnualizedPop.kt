package fhp.hlhj.giantfold.customView

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.adapter.LevelAnnualViewPagerAdp
import kotlinx.android.synthetic.main.pop_annualized.view.*

/**
 * The five annual-rate factors as pages, opened at the one tapped. A tap outside, back or
 * the close button dismisses it.
 */
class AnnualizedPop(context: Context, page: Int) : PopupWindow(
        LayoutInflater.from(context).inflate(R.layout.pop_annualized, null),
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true) {

    init {
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        contentView.viewPager.adapter = LevelAnnualViewPagerAdp(context)
        contentView.viewPager.currentItem = page
        contentView.btClose.setOnClickListener { dismiss() }
    }
}
