package fhp.hlhj.giantfold.activity.camera

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import fhp.hlhj.giantfold.BaseActivity
import fhp.hlhj.giantfold.R
import kotlinx.android.synthetic.main.activity_image_capter.*

/**
 * Shows the picture just taken (the intent's data) to be used or taken again: "use" returns
 * RESULT_OK with the "thumbPath" extra it was given, "retake" returns RESULT_CANCELED.
 */
class ImageCapterActivity : BaseActivity() {
    override fun getContentId() = R.layout.activity_image_capter

    override fun initView() {
        // Without intent data the image stays empty.
        intent.data?.let { uri -> contentResolver.openInputStream(uri)?.use { img.setImageBitmap(BitmapFactory.decodeStream(it)) } }
    }

    override fun initListener() {
        btOk.setOnClickListener {
            // Returns the thumbPath this screen was started with, unchanged.
            setResult(Activity.RESULT_OK, Intent().putExtra("thumbPath", intent.getStringExtra("thumbPath")))
            finish()
        }
        btCancel.setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }
}
