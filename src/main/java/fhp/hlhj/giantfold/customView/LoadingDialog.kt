package fhp.hlhj.giantfold.customView

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

/**
 * The spinner shown while a request runs.
 */
class LoadingDialog(context: Context) : Dialog(context) {
    init {
        setContentView(ProgressBar(context))
    }
}
