/*
 * Shows a live camera preview, takes one still photo, crops it, hands it to a follow-up screen and
 * uploads the result. Control runs from surface creation to initCamera, which opens camera 0. The
 * camera's onOpened callback then calls takePreview, which starts a repeating preview on a session
 * that also holds the ImageReader surface. The shutter button calls takePicture, and its JPEG
 * arrives in onImageAvailable, where it is decoded and passed to cutBitMap. cutBitMap saves the
 * crop and posts its path as a sticky CapImgEvent, which handImg turns into a launch of
 * ImageCapterActivity. A RESULT_OK reply carrying the path makes onActivityResult send the file
 * through SendImgPresenter, and senImgResp closes the activity.
 */
package fhp.hlhj.giantfold.activity.camera

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.media.ImageReader
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.support.annotation.RequiresApi
import android.support.v4.app.ActivityCompat
import android.util.Log
import android.util.SparseIntArray
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import com.lzy.okgo.model.HttpParams

import fhp.hlhj.giantfold.BaseActivity
import fhp.hlhj.giantfold.Contents
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.event.CapImgEvent
import fhp.hlhj.giantfold.interfaces.ISendImg
import fhp.hlhj.giantfold.javaBean.BaseBean
import fhp.hlhj.giantfold.presenter.SendImgPresenter
import fhp.hlhj.giantfold.utils.MyUtils

import java.io.File
import java.util.Arrays

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as its own SurfaceHolder callback, so the camera opens only once the preview surface
 * exists, and as the ISendImg view that receives the upload reply.
 */
class Camera2Aty : BaseActivity(), SurfaceHolder.Callback, ISendImg {

    private lateinit var mCameraID: String
    /**
     * childHandler runs on the thread created in initCamera and serves session setup, preview and
     * capture, while mainHandler serves the device callbacks and the image listener.
     */
    private lateinit var childHandler: Handler
    private lateinit var mainHandler: Handler
    private var mCameraManager: CameraManager? = null
    /**
     * Set only in onConfigured, so it stays null until the session is ready.
     */
    private var mCameraCaptureSession: CameraCaptureSession? = null
    /**
     * Non-null from onOpened until surfaceDestroyed or onDisconnected clears it; takePicture and
     * onConfigured test it to skip work once the camera is gone.
     */
    private var mCameraDevice: CameraDevice? = null
    /**
     * Its surface is both an output of the capture session and the only target of the still
     * request.
     */
    private lateinit var mImageReader: ImageReader
    private lateinit var sendImgPresenter: SendImgPresenter
    private val TAG = "info"
    /**
     * Receives the upload reply: code 200 shows a success toast, any other code shows the server
     * message, and the activity finishes in both cases.
     */
    override fun senImgResp(baseBean: BaseBean) {
        if (baseBean.code == 200) {
            MyUtils.toast("上传成功")
        } else {
            MyUtils.toast(baseBean.msg)
        }
        finish()
    }

    /**
     * 设置一些回调连接 创建一个会话
     */
    private val stateCallback = object : CameraDevice.StateCallback() {
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        override fun onOpened(camera: CameraDevice) {
            // Stored first because takePreview reads the device from this field.
            mCameraDevice = camera
            takePreview()
        }

        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        override fun onDisconnected(camera: CameraDevice) {
            // Clearing the field as well as closing makes takePicture return early instead of
            // using a dead device.
            if (null != mCameraDevice) {
                mCameraDevice!!.close()
                mCameraDevice = null
            }
        }

        override fun onError(camera: CameraDevice, error: Int) {
            Toast.makeText(this@Camera2Aty, "摄像头开启失败", Toast.LENGTH_SHORT).show()
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun surfaceDestroyed(holder: SurfaceHolder?) {
        // Releases the camera when the preview surface goes away; a later surfaceCreated runs
        // initCamera again, which opens the camera anew on a new handler thread.
        if (null != mCameraDevice) {
            mCameraDevice!!.close()
            mCameraDevice = null

        }
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun surfaceCreated(holder: SurfaceHolder?) {
        // The camera is opened only here, so the preview surface is valid by the time onOpened
        // calls takePreview.
        initCamera()
    }

    override fun surfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {

    }

    override fun getContentId(): Int {
        return R.layout.activity_camera2_aty
    }

    override fun initView() {
        val surfaceView = findViewById<SurfaceView>(R.id.surfaceview)
        val surfaceHolder = surfaceView.holder
        // Registering this callback is what starts the whole camera flow; without it
        // surfaceCreated never runs.
        surfaceHolder.addCallback(this)
        sendImgPresenter = SendImgPresenter(this)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun initListener() {
        findViewById<ImageView>(R.id.btTakePhoto).setOnClickListener { takePicture() }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun initCamera() {
        //创建HandlerThread 对象
        val handlerThread = HandlerThread("Camera2")
        // The thread must be started before its looper is read on the next step.
        handlerThread.start()
        //初始化子线程Handler
        childHandler = Handler(handlerThread.looper)
        //初始化主线程Handler
        mainHandler = Handler(mainLooper)
        //摄像头ID
        mCameraID = "0"
        //1080P
        mImageReader = ImageReader.newInstance(1080, 1920, ImageFormat.JPEG, 1)
        //实现拍照后回调方法 主线程Handler为参数
        mImageReader.setOnImageAvailableListener(object : ImageReader.OnImageAvailableListener {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            override fun onImageAvailable(reader: ImageReader?) {

                //取消预览

                if (mCameraDevice != null) {
                    // Closing the device ends the repeating preview before the photo is processed.
                    mCameraDevice!!.close()
                }
                val surfaceView = findViewById<SurfaceView>(R.id.surfaceview)
                surfaceView.setVisibility(View.GONE)
                // A JPEG image has a single plane, so plane 0 holds the whole compressed file; its
                // remaining bytes are copied out and decoded.
                val image = reader!!.acquireNextImage()
                val buffer = image.getPlanes()[0].getBuffer()
                val bytes = ByteArray(buffer.remaining())
                buffer.get(bytes)
                val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                // A null bitmap means the bytes did not decode, and nothing further happens.
                if (bitmap != null) {
                    cutBitMap(bitmap);
                }
            }
        }, mainHandler)
        //获取摄像头管理
        mCameraManager = this.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        try {
            // Without the CAMERA permission the camera is never opened, so no preview appears and
            // takePicture returns at its null check.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                //打开摄像头
                mCameraManager!!.openCamera(mCameraID, stateCallback, mainHandler)
            }
        } catch (e: CameraAccessException) {
            e.printStackTrace()
        }

    }

    /**
     * 创建预览
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun takePreview() {
        try {
            // 创建预览需要的CaptureRequest.Builder
            val previewRequestBuilder = mCameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
            // 将SurfaceView的surface作为CaptureRequest.Builder的目标
            previewRequestBuilder.addTarget(findViewById<SurfaceView>(R.id.surfaceview).holder.surface)
            // 创建CameraCaptureSession，该对象负责管理处理预览请求和拍照请求
            mCameraDevice!!.createCaptureSession(Arrays.asList(
                    findViewById<SurfaceView>(R.id.surfaceview).holder.surface, mImageReader.getSurface()),
                    object : CameraCaptureSession.StateCallback() {
                        override fun onConfigured(cameraCaptureSession: CameraCaptureSession) {
                            // The device may have been closed while configuration ran on the child
                            // thread, in which case the session is not stored.
                            if (null == mCameraDevice) {
                                return
                            }
                            // 当摄像头已经准备好时，开始显示预览
                            mCameraCaptureSession = cameraCaptureSession
                            try {
                                // 自动对焦
                                previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)
                                // 打开闪光灯
                                previewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH)
                                // 显示预览
                                val previewRequest = previewRequestBuilder.build()
                                // The repeating request keeps frames flowing to the SurfaceView
                                // until the device is closed; no per-frame result is needed, so
                                // the listener is null.
                                mCameraCaptureSession!!.setRepeatingRequest(previewRequest, null, childHandler)
                            } catch (e: CameraAccessException) {
                                e.printStackTrace()
                            }

                        }

                        override fun onConfigureFailed(cameraCaptureSession: CameraCaptureSession) {
                            Toast.makeText(this@Camera2Aty, "配置失败", Toast.LENGTH_SHORT).show()
                        }
                    }, childHandler)
        } catch (e: CameraAccessException) {
            e.printStackTrace()
        }

    }

    /**
     * 拍照
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun takePicture() {
        // There is nothing to capture before onOpened or after the device was released.
        if (mCameraDevice == null) {
            return
        }
        // Builds a still request aimed only at the ImageReader, with JPEG_ORIENTATION looked up in
        // ORIENTATIONS by the current display rotation. For example, ROTATION_90 yields 0 degrees
        // and ROTATION_0 yields 90.
        try {
            // 创建拍照需要的CaptureRequest.Builder
            val captureRequestBuilder = mCameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE)
            // 将imageReader的surface作为CaptureRequest.Builder的目标
            captureRequestBuilder.addTarget(mImageReader.surface)
            // 自动对焦
            captureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)
            // 自动曝光
            captureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH)
            // 获取手机方向
            val rotation = windowManager.defaultDisplay.rotation
            // 根据设备方向计算设置照片的方向
            captureRequestBuilder.set(CaptureRequest.JPEG_ORIENTATION, ORIENTATIONS.get(rotation))
            //拍照
            val mCaptureRequest = captureRequestBuilder.build()
            // mCameraCaptureSession is only set in onConfigured. A tap after the device opens but
            // before the session is configured takes no picture.
            mCameraCaptureSession?.capture(mCaptureRequest, null, childHandler)
        } catch (e: CameraAccessException) {
            e.printStackTrace()
        }

    }

    /**
     * ORIENTATIONS maps each Surface rotation constant to a JPEG rotation in degrees and is filled
     * once when the class loads.
     */
    companion object {
        // 由于android摄像头的图片默认是顺时针旋转90度，所以我们需要将图片逆向旋转90度，也就是逆时针旋转90度。
        private val ORIENTATIONS = SparseIntArray()


        init {
            ORIENTATIONS.append(Surface.ROTATION_0, 90)
            ORIENTATIONS.append(Surface.ROTATION_90, 0)
            ORIENTATIONS.append(Surface.ROTATION_180, 270)
            ORIENTATIONS.append(Surface.ROTATION_270, 180)
        }
    }

    /**
     * Crops a region that starts 10% in from the left and 7% down from the top, spanning 80% of
     * the width and 73% of the height. For a 1080 by 1920 bitmap that gives x 108, y 134, width
     * 864 and height 1401, each truncated through toCInt.
     */
    private fun cutBitMap(b: Bitmap?) {
        if (b == null) {
            return;
        }
        val rotaBitmap = ImageUtil.getRotateBitmap(b, 0.0f)
        Log.i(TAG, "长度")
        // 定义预览大小
        val DST_RECT_WIDTH = toCInt(resources.displayMetrics.widthPixels * 0.8)
        val DST_RECT_HEIGHT = toCInt(resources.displayMetrics.heightPixels * 0.73)
        val x0 = toCInt(resources.displayMetrics.widthPixels * 0.1)
        val y0 = toCInt(resources.displayMetrics.heightPixels * 0.07)
        Log.i(TAG, " rotaBitmap.getWidth() = " + rotaBitmap.getWidth())
        Log.i(TAG, "rotaBitmap.getHeight() = " + rotaBitmap.getHeight())
        Log.i(TAG, "自己的长度---------" + x0 + "," + y0 + "," + DST_RECT_WIDTH + "," + DST_RECT_HEIGHT)
        val rectBitmap = Bitmap.createBitmap(rotaBitmap, toCInt(rotaBitmap.getWidth() * 0.1), toCInt(rotaBitmap.getHeight() * 0.07), toCInt(rotaBitmap.getWidth() * 0.8), toCInt(rotaBitmap.getHeight() * 0.73))
        Log.i(TAG, "DST_RECT_WIDTH " + DST_RECT_WIDTH + DST_RECT_HEIGHT + "yyyyyyyyyyyyyyyyyyyyyyy")
        CircleCameraInterface.getCircleBitmap(rectBitmap)
        // The path is read from FileUtil after saving, and the !! throws if it comes back null.
        FileUtil.saveBitmap(rectBitmap)
        val thumbPath = FileUtil.getJpegName()!!
        val file = File(thumbPath)
        Uri.fromFile(file)
        Log.d(TAG, "===============================================================" + thumbPath)
        // Posted sticky, so the event also reaches subscribers that register later; handImg is the
        // receiver here.
        EventBus.getDefault().postSticky(CapImgEvent(thumbPath))
    }

    /**
     * Truncates toward zero by cutting the decimal text at the dot: a product near 134.4 becomes
     * 134, and -2.7 would become -2.
     */
    fun toCInt(d: Double): Int {
        val str = d.toString()
        val list = str.split(".")
        return list[0].toInt()
    }


    /**
     * POSTING runs this on the posting thread, and cutBitMap posts from the image listener bound
     * to mainHandler, so the activity starts on the main thread. Events arrive only while this
     * object is registered with EventBus.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun handImg(event: CapImgEvent) {
        val path = event.path
        if (path != null) {
            val file = File(path);
            val uri = Uri.fromFile(file)
            val intent = Intent(this, ImageCapterActivity::class.java)
            intent.data = uri
            // The path travels both as the data Uri and as the thumbPath extra.
            intent.putExtra("thumbPath", path)
            startActivityForResult(intent, 1)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK reply to request 1 that carries a thumbPath extra triggers the upload;
        // otherwise this screen stays open with its preview already closed.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            val thumbPath = data?.getStringExtra("thumbPath");
            val httpParams = HttpParams()
            if (thumbPath != null) {
                httpParams.put("user_id", Contents.userId)
                // merchant_id comes from the mid extra of the Intent that started this activity,
                // not from the returned data.
                httpParams.put("merchant_id", intent.getStringExtra("mid"))
                httpParams.put("receipts", File(thumbPath))
                // The server reply comes back through senImgResp.
                sendImgPresenter.sendImg(httpParams)
            }

        }
    }


}
