package fhp.hlhj.giantfold.customView

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import fhp.hlhj.giantfold.R
import kotlinx.android.synthetic.main.pop_order.view.*

/**
 * The order-type menu dropped below the order screens' button; a pick closes it and goes to the
 * listener. It is not focusable, so the callers' button toggles it.
 */
class OrderPop(context: Context, private val listener: onPopSelect) : PopupWindow(
        LayoutInflater.from(context).inflate(R.layout.pop_order, null),
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {

    interface onPopSelect {
        fun jzOrder()
        fun aliOrder()
        fun jdOrder()
        fun xpOrder()
    }

    init {
        contentView.jzOrder.setOnClickListener { dismiss(); listener.jzOrder() }
        contentView.aliOrder.setOnClickListener { dismiss(); listener.aliOrder() }
        contentView.jdOrder.setOnClickListener { dismiss(); listener.jdOrder() }
        contentView.xpOrder.setOnClickListener { dismiss(); listener.xpOrder() }
    }
}
