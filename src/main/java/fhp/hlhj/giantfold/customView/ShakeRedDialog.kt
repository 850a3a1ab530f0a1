package fhp.hlhj.giantfold.customView

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import fhp.hlhj.giantfold.R

/**
 * Shows the annual-rate rise a shake won, in percent.
 */
class ShakeRedDialog(context: Context, annualRate: String?) : Dialog(context) {
    init {
        setContentView(R.layout.dialog_shake_red)
        findViewById<TextView>(R.id.tvRate).text = "+$annualRate%"
        findViewById<View>(R.id.btClose).setOnClickListener { dismiss() }
    }
}
