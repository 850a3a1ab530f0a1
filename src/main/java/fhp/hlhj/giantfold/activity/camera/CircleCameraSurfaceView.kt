package fhp.hlhj.giantfold.activity.camera

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView

/**
 * The preview of CircleCameraInterface: the preview starts once both the camera and this surface
 * are ready, and stops when the surface goes.
 */
class CircleCameraSurfaceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        SurfaceView(context, attrs), SurfaceHolder.Callback {
    val surfaceHolder: SurfaceHolder = holder

    init {
        surfaceHolder.addCallback(this)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // Starts the preview only if the camera is already open. Otherwise doStartPreView starts
        // it once the camera is open.
        CircleCameraInterface.getInstance(context).surfaceReady(holder)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // The preview has to stop before the surface it draws on is gone.
        CircleCameraInterface.getInstance(context).stopPreview()
    }
}
