package fhp.hlhj.giantfold.customView

import android.app.Dialog
import android.content.Context
import android.view.View
import fhp.hlhj.giantfold.R

/**
 * The share rules of ShareAppAty; the text is in the layout.
 */
class ShareRuleDialog(context: Context) : Dialog(context) {
    init {
        setContentView(R.layout.dialog_share_rule)
        findViewById<View>(R.id.btClose).setOnClickListener { dismiss() }
    }
}
