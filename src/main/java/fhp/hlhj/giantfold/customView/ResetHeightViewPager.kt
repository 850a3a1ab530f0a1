package fhp.hlhj.giantfold.customView

import android.content.Context
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.util.AttributeSet

/**
 * A ViewPager of fragments inside a scrolling parent: unless its height is fixed, it is as tall
 * as the content of the page given to resetHeight (the first page until then).
 */
class ResetHeightViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    private var position = 0

    /** Fits the pager's height to the content of the page at position. */
    fun resetHeight(position: Int) {
        this.position = position
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The first pass also adds the pages, so the page's view exists afterwards.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) return
        val pages = adapter as? FragmentPagerAdapter ?: return
        if (position >= pages.count) return
        val page = pages.getItem(position).view ?: return
        page.measure(MeasureSpec.makeMeasureSpec(measuredWidth - paddingLeft - paddingRight, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(page.measuredHeight + paddingTop + paddingBottom, MeasureSpec.EXACTLY))
    }
}
