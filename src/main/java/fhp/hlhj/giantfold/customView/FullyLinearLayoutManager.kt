package fhp.hlhj.giantfold.customView

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * A vertical list that measures all its items, so that a RecyclerView with wrap_content height
 * inside a scrolling parent is as tall as its whole content: while the RecyclerView measures, the
 * layout sees no height limit.
 */
class FullyLinearLayoutManager(context: Context, orientation: Int, reverse: Boolean) :
        LinearLayoutManager(context, orientation, reverse) {
    private var unbounded = false

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State) {
        unbounded = state.isMeasuring
        try {
            super.onLayoutChildren(recycler, state)
        } finally {
            unbounded = false
        }
    }

    override fun getHeightMode() = if (unbounded) View.MeasureSpec.UNSPECIFIED else super.getHeightMode()

    override fun getHeight() = if (unbounded) 0 else super.getHeight()

    override fun setMeasuredDimension(childrenBounds: Rect, wSpec: Int, hSpec: Int) =
            super.setMeasuredDimension(childrenBounds, wSpec, fullHeightSpec(hSpec))
}

/** A height spec that is not exact lets the view take its children's whole height. */
internal fun fullHeightSpec(hSpec: Int) = if (View.MeasureSpec.getMode(hSpec) == View.MeasureSpec.EXACTLY) hSpec
        else View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
