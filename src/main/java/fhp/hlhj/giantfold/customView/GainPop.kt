package fhp.hlhj.giantfold.customView

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import fhp.hlhj.giantfold.R
import kotlinx.android.synthetic.main.pop_gain.view.*

/**
 * The account-detail menu of GainDetailAty: balance, gain, spend or cash history. A pick closes it
 * and goes to the listener.
 */
class GainPop(context: Context, private val listener: GainPopListener) : PopupWindow(
        LayoutInflater.from(context).inflate(R.layout.pop_gain, null),
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {

    interface GainPopListener {
        fun available()
        fun gain()
        fun spend()
        fun getcash()
    }

    init {
        contentView.available.setOnClickListener { dismiss(); listener.available() }
        contentView.gain.setOnClickListener { dismiss(); listener.gain() }
        contentView.spend.setOnClickListener { dismiss(); listener.spend() }
        contentView.getcash.setOnClickListener { dismiss(); listener.getcash() }
    }
}
