package fhp.hlhj.giantfold.activity.camera

import android.content.Context
import android.graphics.Point

/**
 * Screen size in pixels and its height to width ratio (the preview's wanted aspect).
 */
object DisplayUtil {
    fun getScreenMetrics(context: Context): Point {
        val dm = context.resources.displayMetrics
        return Point(dm.widthPixels, dm.heightPixels)
    }

    fun getScreenRate(context: Context): Float {
        val p = getScreenMetrics(context)
        // For example, 1080x1920 gives 1.78. Portrait screens give more than 1.
        return p.y.toFloat() / p.x
    }
}
