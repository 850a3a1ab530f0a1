package fhp.hlhj.giantfold.customView

import android.content.Context
import android.util.AttributeSet
import android.widget.ListView

/**
 * A ListView that is as tall as all its rows, so it can sit inside a scrolling parent.
 */
class MyListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ListView(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST))
    }
}
