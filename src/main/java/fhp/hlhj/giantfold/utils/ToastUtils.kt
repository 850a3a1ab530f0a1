package fhp.hlhj.giantfold.utils

import android.content.Context
import android.widget.Toast

object ToastUtils {
    /**
     * The same as MyUtils.toast, but with the caller's context.
     */
    fun toast(context: Context, msg: String?) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}
