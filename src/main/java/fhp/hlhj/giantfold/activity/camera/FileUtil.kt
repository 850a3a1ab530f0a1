package fhp.hlhj.giantfold.activity.camera

import android.graphics.Bitmap
import android.os.Environment
import fhp.hlhj.giantfold.App
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Saves taken pictures as JPEG files named by the time, in the app's pictures folder.
 */
object FileUtil {
    private var jpegName: String? = null

    /** Saves b; getJpegName() then gives the file's path (null if it could not be written). */
    fun saveBitmap(b: Bitmap) {
        // getExternalFilesDir returns null when external storage is unavailable, so the app's
        // internal files folder is used then.
        val dir = File(App.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: App.context.filesDir, "camera")
        dir.mkdirs()
        val file = File(dir, "${System.currentTimeMillis()}.jpg")
        // Reset to null on failure, so a failed save never leaves the previous picture's path to
        // be posted.
        jpegName = try {
            FileOutputStream(file).use { b.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            file.absolutePath
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    /** The path of the last picture saved. */
    fun getJpegName(): String? = jpegName
}
