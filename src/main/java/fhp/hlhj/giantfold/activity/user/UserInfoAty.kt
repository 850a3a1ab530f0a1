/*
 * Shows the user's id, nickname, phone and avatar, and lets the avatar be replaced from the camera
 * or from a single-image Matisse gallery pick. Both routes end in onActivityResult, which previews
 * the image, turns it into a File and passes it to upload; ChangeInfoPresenter sends it, and
 * changeInfo, on code 200, asks UserPresenter for the profile again so the server's copy is shown.
 * fileUri links takePhoto and onActivityResult: it is set before the camera starts so the
 * full-size photo can be read back. refreshInfo, an EventBus subscriber for the RefreshInfoEvnet
 * that UserNickAty posts, triggers the same refetch.
 */
package fhp.hlhj.giantfold.activity.user

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import android.util.Log
import android.view.Gravity
import android.widget.TextView

import com.bumptech.glide.Glide
import com.lzy.okgo.model.HttpParams
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine

import fhp.hlhj.giantfold.BaseActivity
import fhp.hlhj.giantfold.Contents
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.customView.IconPopup
import fhp.hlhj.giantfold.event.RefreshInfoEvnet
import fhp.hlhj.giantfold.interfaces.IChangeInfo
import fhp.hlhj.giantfold.interfaces.IUser
import fhp.hlhj.giantfold.interfaces.TakePhotoInterface
import fhp.hlhj.giantfold.javaBean.ChangeInfoBean
import fhp.hlhj.giantfold.javaBean.UserInfoBean
import fhp.hlhj.giantfold.network.Urls
import fhp.hlhj.giantfold.presenter.ChangeInfoPresenter
import fhp.hlhj.giantfold.presenter.UserPresenter
import fhp.hlhj.giantfold.utils.LogUtil

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.activity_user_info_aty.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserInfoAty : BaseActivity(), TakePhotoInterface, IUser, IChangeInfo {


    /**
     * Where the camera is told to write the photo; set in takePhoto and read in onActivityResult
     * when no thumbnail bitmap comes back.
     */
    private var fileUri: Uri? = null

    private var mCurrentPhotoPath: String? = null
    /**
     * The only type value for which the get*MediaFileUri methods build a file; any other type
     * makes them return null.
     */
    private val TYPE_TAKE_PHOTO = 1

    /**
     * CODE_TAKE_PHOTO and CODE_PICK_PHOTO tell onActivityResult which flow finished.
     */
    private val CODE_TAKE_PHOTO = 1
    private val CODE_PICK_PHOTO = 2

    private lateinit var changePresenter: ChangeInfoPresenter

    private lateinit var presenter: UserPresenter
    override fun initView() {
        changePresenter = ChangeInfoPresenter(this)
        presenter = UserPresenter(this)
        val params = HttpParams()
        params.put("user_id", Contents.userId)
        presenter.getUser(params)
    }

    override fun takePhoto() {

        if (Build.VERSION.SDK_INT >= 24) {
            val takeIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            fileUri = get24MediaFileUri(TYPE_TAKE_PHOTO)
            takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri)
            startActivityForResult(takeIntent, CODE_TAKE_PHOTO)
        } else {
            LogUtil.log("点击了")
            val takeIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            fileUri = getMediaFileUri(TYPE_TAKE_PHOTO)
            takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri)
            startActivityForResult(takeIntent, CODE_TAKE_PHOTO)
        }
    }

    override fun pickPhoto() {
        // The gallery is limited to images and one selection, shown in three columns with
        // thumbnails at 0.85 scale; the chosen path comes back under CODE_PICK_PHOTO.
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .showSingleMediaType(true)
                .countable(true)
                .maxSelectable(1)
                .spanCount(3)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .theme(R.style.Matisse_Zhihu)
                .imageEngine(GlideEngine())
                .forResult(CODE_PICK_PHOTO)
    }

    override fun getContentId(): Int {
        return R.layout.activity_user_info_aty
    }

    override fun initListener() {

        btExit.setOnClickListener { finish() }

        btIcon.setOnClickListener {
            //弹出拍照/相册选择
            val iconPopup = IconPopup(this, this)
            // The popup is anchored at the bottom of the father view with no offset.
            iconPopup.showAtLocation(father, Gravity.BOTTOM, 0, 0)

        }

        btName.setOnClickListener {
            startActivity(Intent(this, UserNickAty::class.java))
        }
    }

    /**
     * Builds IMG_<yyyyMMdd_HHmmss>.jpg in the public Pictures/GiantImgs folder and wraps it in a
     * content URI; returns null if the folder cannot be created or type is not TYPE_TAKE_PHOTO.
     * Two calls in the same second yield the same name.
     */
    fun get24MediaFileUri(type: Int): Uri? {
        //创建保存照片的目录
        val mediaStorageDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "GiantImgs")
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null
            }
        }

        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val mediaFile: File
        var uri: Uri? = null
        if (type == TYPE_TAKE_PHOTO) {
            mediaFile = File(
                    mediaStorageDir.path + File.separator + "IMG_" + timeStamp + ".jpg")
            // getUriForFile throws IllegalArgumentException unless a FileProvider registered under
            // packageName + ".fileprovider" covers this path.
            uri = FileProvider.getUriForFile(this,
                    this.packageName + ".fileprovider",
                    mediaFile)
        }
        return uri
    }

    fun getMediaFileUri(type: Int): Uri? {
        //创建保存照片的目录
        val mediaStorageDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "GiantImgs")
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null
            }
        }

        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        var mediaFile: File
        var uri: Uri? = null
        if (type == TYPE_TAKE_PHOTO) {
            mediaFile = File(
                    mediaStorageDir.path + File.separator + "IMG_" + timeStamp + ".jpg")
            uri = Uri.fromFile(mediaFile)
        }
        return uri
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == CODE_TAKE_PHOTO) {

                // Camera apps given EXTRA_OUTPUT usually return no bitmap (no data, or data without
                // the "data" extra) and write to fileUri, so the else branch reads that file.
                if (data?.getParcelableExtra<Bitmap>("data") != null) {

                    Log.e("info", "data is not null")

                    // On the thumbnail path, the small bitmap is shown, written to a temp file by
                    // createImageFile and uploaded.
                    val bitmap = data.getParcelableExtra<Bitmap>("data")
                    userIcon.setImageBitmap(bitmap)
                    upload(createImageFile(bitmap))
                } else {
                    Log.e("info", "data is  null")
                    if (Build.VERSION.SDK_INT >= 24) {
                        var bitmap: Bitmap? = null
                        try {
                            // Reads through the content URI that FileProvider issued, since the
                            // camera wrote there; a failed open leaves bitmap null, and the check
                            // below then skips the upload.
                            bitmap = BitmapFactory.decodeStream(contentResolver.openInputStream(fileUri))
                        } catch (e: FileNotFoundException) {
                            e.printStackTrace()
                        }

                        //显示一下
                        userIcon.setImageBitmap(bitmap)
                        if (bitmap != null) upload(createImageFile(bitmap))
                    } else {
                        Log.e("info", "path is " + fileUri!!.path)
                        // Below API 24, fileUri is a file URI, so its path is the photo on disk
                        // and is uploaded directly without re-encoding.
                        Glide.with(this).load(fileUri?.path).asBitmap().into(userIcon)
                        upload(File(fileUri!!.path))
                    }
                }
            } else if (requestCode == CODE_PICK_PHOTO) {
                if (data != null) {
                    // maxSelectable(1) in pickPhoto means one path is expected, so only index 0 is
                    // used.
                    val resultUri = Matisse.obtainPathResult(data)

                    val file=File(resultUri[0])
                    Glide.with(this).load(resultUri[0]).asBitmap().into(userIcon)
                    LogUtil.log("上传文件路径"+file.absolutePath)
                    upload(file)
                }
            }
        }
    }

    /**
     * Sends the avatar as a field change: column_name says which field and new_value carries the
     * File, the same scheme UserNickAty uses for nick_name.
     */
    private fun upload(file: File) {
        val params = HttpParams()
        params.put("column_name", "head_pic")
        params.put("new_value", file)
        params.put("user_id", Contents.userId)
        changePresenter.changeInfo(params)
    }

    /**
     * Writes the bitmap to a temp file named JPEG_<stamp>_<random>.jpg in the app's external
     * Pictures folder and records its path in mCurrentPhotoPath. The bytes are encoded with
     * CompressFormat.PNG, which is lossless, so the quality argument of 100 has no effect.
     */
    @Throws(IOException::class)
    private fun createImageFile(b: Bitmap): File {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // createTempFile inserts random digits between prefix and suffix, so files made within the
        // same second do not collide.
        val image = File.createTempFile(
                imageFileName, /* prefix */
                ".jpg", /* suffix */
                storageDir      /* directory */
        )

        mCurrentPhotoPath = image.absolutePath

        var fOut: FileOutputStream? = null
        try {
            fOut = FileOutputStream(image)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }

        b.compress(Bitmap.CompressFormat.PNG, 100, fOut)
        try {
            fOut!!.flush()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        try {
            fOut!!.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return image
    }

    override fun showLoading() {
        loadingDialog.show()
    }

    override fun getUser(userInfoBean: UserInfoBean) {
        // The dialog is dismissed on any code; on code 200 the profile views are filled, with exp2
        // shown until the avatar loads.
        loadingDialog.dismiss()
        if (userInfoBean.code == 200) {
            Glide.with(this).load(Urls.baseUrl + "/" + userInfoBean.data.head_pic).dontAnimate().placeholder(R.mipmap.exp2).into(userIcon)
            findViewById<TextView>(R.id.userId).text = userInfoBean.data.id
            userName.text = userInfoBean.data.nick_name
            tvPhone.text = userInfoBean.data.phone
        }
    }

    override fun changeInfo(changeInfoBean: ChangeInfoBean) {
        loadingDialog.dismiss()
        // Refetches on success so the avatar shown comes from the server rather than the local
        // preview.
        if (changeInfoBean.code == 200) {
            val params = HttpParams()
            params.put("user_id", Contents.userId)
            presenter.getUser(params)
        }
    }

    /**
     * Runs on the posting thread; UserNickAty posts this event from its changeInfo callback before
     * finishing.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun refreshInfo(refreshInfoEvnet: RefreshInfoEvnet) {
        val params = HttpParams()
        params.put("user_id", Contents.userId)
        presenter.getUser(params)
    }
}
