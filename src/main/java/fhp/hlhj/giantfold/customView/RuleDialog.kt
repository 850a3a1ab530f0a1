package fhp.hlhj.giantfold.customView

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import fhp.hlhj.giantfold.R

/**
 * Shows a rule text; the text comes first, the context second.
 */
class RuleDialog(text: String, context: Context) : Dialog(context) {
    init {
        setContentView(R.layout.dialog_rule)
        findViewById<TextView>(R.id.tvRule).text = text
        findViewById<View>(R.id.btClose).setOnClickListener { dismiss() }
    }
}
