package fhp.hlhj.giantfold.customView

import android.app.Dialog
import android.content.Context
import fhp.hlhj.giantfold.R

/**
 * The spinner shown while a request runs.
 */
class LoadingDialog(context: Context) : Dialog(context) {
    init {
        setContentView(R.layout.dialog_loading)
    }
}
