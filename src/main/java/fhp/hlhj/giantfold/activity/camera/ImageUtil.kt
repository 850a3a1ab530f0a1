package fhp.hlhj.giantfold.activity.camera

import android.graphics.Bitmap
import android.graphics.Matrix

object ImageUtil {
    /** The bitmap turned clockwise by degrees (the same bitmap for 0). */
    fun getRotateBitmap(b: Bitmap, rotateDegree: Float): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(rotateDegree)
        // With filter on, the turned pixels are smoothed. A 90 degree turn swaps width and height.
        return Bitmap.createBitmap(b, 0, 0, b.width, b.height, matrix, true)
    }
}
