package fhp.hlhj.giantfold.customView

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * A vertical grid that measures all its rows (see FullyLinearLayoutManager).
 */
class FullyGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount) {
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
