package fhp.hlhj.giantfold.activity.camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ImageFormat
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.hardware.Camera
import android.util.Log
import android.view.SurfaceHolder
import fhp.hlhj.giantfold.event.CapImgEvent
import org.greenrobot.eventbus.EventBus
import java.io.IOException

/**
 * The back camera (android.hardware.Camera) of CameraAty, one for the app. A picture taken is
 * turned upright, cut to the middle of the screen area given to doTakePicture, cut round, saved
 * by FileUtil, and its path posted (sticky) as a CapImgEvent; then the preview goes on.
 */
class CircleCameraInterface private constructor(private val context: Context) {
    private val TAG = "CircleCameraInterface"
    private var camera: Camera? = null
    private var holder: SurfaceHolder? = null
    /**
     * -1 until the first doStartPreView. surfaceReady reuses the stored rate.
     */
    private var previewRate = -1f
    private var previewing = false
    private var rectW = 0
    private var rectH = 0

    interface CamOpenOverCallback {
        fun cameraHasOpened()
    }

    /** Opens the camera and, once open, calls back. */
    @Synchronized
    fun doOpenCamera(callback: CamOpenOverCallback) {
        // Opens only when not already open, so repeated calls reuse the camera.
        if (camera == null) {
            camera = try {
                Camera.open()
            } catch (e: RuntimeException) {
                // When the camera cannot be opened, the error is logged and the callback is not
                // called.
                Log.e(TAG, "打开相机失败", e)
                null
            }
        }
        if (camera != null) callback.cameraHasOpened()
    }

    /**
     * Shows the preview on holder, with the picture and preview sizes nearest the height to width
     * ratio previewRate. Before the surface exists it waits for CircleCameraSurfaceView's call.
     */
    @Synchronized
    fun doStartPreView(holder: SurfaceHolder, previewRate: Float) {
        this.holder = holder
        this.previewRate = previewRate
        val cam = camera ?: return
        if (previewing || holder.surface?.isValid == false) return
        try {
            val p = cam.parameters
            p.pictureFormat = ImageFormat.JPEG
            // previewRate is screen height to width, and sizes are landscape width to height, so
            // the two compare after the 90 degree turn. A 1080x1920 screen gives 1.78 and picks
            // 1920x1080. Among equal ratios the larger width wins.
            nearest(p.supportedPictureSizes, previewRate)?.let { p.setPictureSize(it.width, it.height) }
            nearest(p.supportedPreviewSizes, previewRate)?.let { p.setPreviewSize(it.width, it.height) }
            if (p.supportedFocusModes?.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE) == true) {
                p.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
            }
            // Applied before startPreview, while no preview is running.
            cam.parameters = p
            // The sensor lies landscape; the screen is portrait.
            cam.setDisplayOrientation(90)
            cam.setPreviewDisplay(holder)
            cam.startPreview()
            previewing = true
        } catch (e: IOException) {
            Log.e(TAG, "预览失败", e)
        }
    }

    /** Takes a picture of the middle w x h (screen pixels) of the preview. */
    @Synchronized
    fun doTakePicture(w: Int, h: Int) {
        val cam = camera ?: return
        if (!previewing) return
        rectW = w
        rectH = h
        // The preview stops for takePicture. Clearing this flag also ignores a second call until
        // onPicture restarts the preview.
        previewing = false
        cam.takePicture(null, null, Camera.PictureCallback { data, _ -> onPicture(data) })
    }

    /** The size of the pictures taken, landscape (0 x 0 with no camera). */
    @Synchronized
    fun doGetPrictureSize(): Point {
        val size = camera?.parameters?.pictureSize ?: return Point(0, 0)
        return Point(size.width, size.height)
    }

    /** Stops the preview and frees the camera. */
    @Synchronized
    fun destory() {
        stopPreview()
        // Set to null so the next doOpenCamera opens the camera again.
        camera?.release()
        camera = null
    }

    /** The preview's surface now exists: start the preview if the camera is open. */
    @Synchronized
    internal fun surfaceReady(holder: SurfaceHolder) {
        if (camera != null) doStartPreView(holder, previewRate)
    }

    @Synchronized
    internal fun stopPreview() {
        if (previewing) camera?.stopPreview()
        previewing = false
    }

    private fun onPicture(data: ByteArray?) {
        val b = if (data == null || data.isEmpty()) null else BitmapFactory.decodeByteArray(data, 0, data.size)
        if (b != null) {
            val upright = ImageUtil.getRotateBitmap(b, 90f)
            // Screen pixels to picture pixels, the picture filling the screen's width.
            val scale = upright.width.toFloat() / DisplayUtil.getScreenMetrics(context).x
            val w = Math.max(1, Math.min(upright.width, (rectW * scale).toInt()))
            val h = Math.max(1, Math.min(upright.height, (rectH * scale).toInt()))
            // The crop is centred on the picture.
            val rect = Bitmap.createBitmap(upright, (upright.width - w) / 2, (upright.height - h) / 2, w, h)
            FileUtil.saveBitmap(getCircleBitmap(rect))
            FileUtil.getJpegName()?.let { EventBus.getDefault().postSticky(CapImgEvent(it)) }
        } else {
            Log.e(TAG, "照片无法解码")
        }
        // The preview restarts after every picture, saved or not, while the camera is open and a
        // holder is known.
        synchronized(this) {
            val h = holder
            if (camera != null && h != null) doStartPreView(h, previewRate)
        }
    }

    /** The size in sizes whose width to height ratio is nearest rate, the largest of equals. */
    private fun nearest(sizes: List<Camera.Size>?, rate: Float) = sizes?.minWithOrNull(
            compareBy<Camera.Size>({ Math.abs(it.width.toFloat() / it.height - rate) }, { -it.width }))

    companion object {
        private var instance: CircleCameraInterface? = null

        @Synchronized
        fun getInstance(context: Context): CircleCameraInterface {
            // Keeps the application context, not the caller's.
            return instance ?: CircleCameraInterface(context.applicationContext).also { instance = it }
        }

        /** The largest circle in the middle of bitmap; outside it is transparent. */
        fun getCircleBitmap(bitmap: Bitmap): Bitmap {
            // d is the shorter side, and the bitmap is centred on it. For example, 900x1200 gives
            // a 900 circle with the bitmap drawn at y = -150.
            val d = Math.min(bitmap.width, bitmap.height)
            val out = Bitmap.createBitmap(d, d, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(out)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            canvas.drawCircle(d / 2f, d / 2f, d / 2f, paint)
            // SRC_IN keeps the bitmap only where the circle was painted.
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            canvas.drawBitmap(bitmap, (d - bitmap.width) / 2f, (d - bitmap.height) / 2f, paint)
            return out
        }
    }
}
