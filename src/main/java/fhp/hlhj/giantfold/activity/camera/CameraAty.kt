/*
 * Runs a full-screen circular camera preview and takes photos through the shared
 * CircleCameraInterface instance. initView sizes the preview surface and stores the preview rate,
 * then opens the camera on a separate thread; when the camera is open, cameraHasOpened starts the
 * preview. The capture button takes a picture at screen size. A CapImgEvent carrying the saved
 * path opens ImageCapterActivity, and an OK result from it is passed back to this activity's
 * caller before this screen closes.
 */
package fhp.hlhj.giantfold.activity.camera

import android.app.Activity
import android.content.Intent
import android.graphics.Point
import android.net.Uri
import android.util.Log
import android.widget.ImageView

import fhp.hlhj.giantfold.BaseActivity
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.event.CapImgEvent

import java.io.File

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CameraAty : BaseActivity(), CircleCameraInterface.CamOpenOverCallback {
    private val TAG = "CircleCameraInterface"
    /**
     * Stays -1 until initCamera sets it, and cameraHasOpened passes it to doStartPreView.
     */
    internal var previewRate = -1f
    private val TAKEPHOTO=1//自定义requestCode
    //屏幕宽高
    var screenW=0
    var screenH=0
    override fun getContentId() = R.layout.activity_camera_aty

    /**
     * Called by CircleCameraInterface once doOpenCamera has opened the camera, because this
     * activity is passed to it as the callback.
     */
    override fun cameraHasOpened() {
        val surfaceView = findViewById<CircleCameraSurfaceView>(R.id.surfaceview)
        CircleCameraInterface.getInstance(this).doStartPreView(surfaceView.surfaceHolder, previewRate)
    }


    override fun initView() {
        screenW=resources.displayMetrics.widthPixels
        screenH=resources.displayMetrics.heightPixels
        Log.i(TAG,"获取屏幕宽度 =  ${screenW}")
        // initCamera must run before startCamera so that previewRate is already set when the open
        // callback starts the preview.
        initCamera()
        startCamera()
        initListtener()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the camera held by the shared instance when the screen goes away.
        CircleCameraInterface.getInstance(this).destory()
    }

    private fun initListtener() {
        findViewById<ImageView>(R.id.btTakePhoto).setOnClickListener {
            CircleCameraInterface.getInstance(this).doTakePicture(screenW,screenH)
        }
    }

    private fun initCamera() {
        val surfaceView = findViewById<CircleCameraSurfaceView>(R.id.surfaceview)
        val params = surfaceView.layoutParams
        val p = DisplayUtil.getScreenMetrics(this)
        params.width = p.x
        params.height = p.y
        previewRate = DisplayUtil.getScreenRate(this)
        findViewById<CircleCameraSurfaceView>(R.id.surfaceview).layoutParams = params
    }

    /**start Camera */
    private fun startCamera() {
        // doOpenCamera runs on its own thread, and its result comes back only through
        // cameraHasOpened.
        val openThread = object : Thread() {
            override fun run() {
                CircleCameraInterface.getInstance(this@CameraAty).doOpenCamera(this@CameraAty)
            }
        }
        openThread.start()
    }

    var circlePictureSize: Point? = null
    /**
     * Converts a size in screen pixels to picture pixels by the ratio of picture size to screen
     * size, with the picture's y used as its width and x as its height; for example, a 1080x1920
     * screen and a picture size of x=3840, y=2160 give rates of 2 and 2, so (500, 300) becomes
     * (1000, 600).
     */
    private fun CreateCirclePicture(w:Int,h: Int): Point {
        val wScreen =DisplayUtil. getScreenMetrics(this).x.toFloat()
        val hScreen =DisplayUtil. getScreenMetrics(this).y.toFloat()
        val wSavePicture = CircleCameraInterface.getInstance(this).doGetPrictureSize().y.toFloat()
        val hSavePicture = CircleCameraInterface.getInstance(this).doGetPrictureSize().x.toFloat()
        val wRate = wSavePicture / wScreen
        val hRate = hSavePicture / hScreen
        val wRectPicture = (w * wRate).toInt()
        val hRectPicture = (h * hRate).toInt()
        return Point(wRectPicture, hRectPicture)
    }


    /**
     * POSTING delivers the event on the thread that posted it, and an event with a null path is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun handImg(event: CapImgEvent){
        if (event.path != null) {
            var file = File(event.path)
            var uri = Uri.fromFile(file)

            val intent = Intent(this, ImageCapterActivity::class.java)
            intent.setData(uri)
            intent.putExtra("thumbPath",event.path)
            startActivityForResult(intent,TAKEPHOTO)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for the TAKEPHOTO request is handled; with null data no result is set,
        // but the screen still finishes.
        if (resultCode == Activity.RESULT_OK && requestCode == TAKEPHOTO) {
            if (data != null) {//如果一层层返回，则此处回传databa不为null可在此回传上一个页面
                val thumbPath = data.getStringExtra("thumbPath")
                val intent=Intent()
                intent.putExtra("thumbPath",thumbPath)
                setResult(Activity.RESULT_OK,intent)
            }
            this.finish()//关闭该界面，回到上个界面，如果不加这句代码，就只能一层层返回了


        }


    }

}
