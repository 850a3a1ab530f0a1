package fhp.hlhj.giantfold.utils

import android.util.Log

object LogUtil {
    /**
     * The tag used by log and logi.
     */
    private const val TAG = "giantfold"

    fun log(msg: String) {
        Log.d(TAG, msg)
    }

    fun logi(msg: String) {
        Log.i(TAG, msg)
    }

    /**
     * Unlike log and logi, this uses the caller's tag.
     */
    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
