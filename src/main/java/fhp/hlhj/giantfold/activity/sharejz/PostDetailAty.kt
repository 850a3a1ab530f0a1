/*
 * Shows one of four poster images picked by the "type" extra. When the share button is tapped, it
 * turns the displayed image into a bitmap, writes it as a JPEG to a fixed file on external
 * storage, and then opens the one-key share panel on that file. saveBitmap and showShare share the
 * file path through the two fields, so the write must finish before showShare hands the path to
 * the share panel.
 */
package fhp.hlhj.giantfold.activity.sharejz

import android.graphics.Bitmap
import android.os.Environment
import android.widget.ImageView
import android.widget.TextView

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.onekeyshare.OnekeyShare

import fhp.hlhj.giantfold.BaseActivity
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.utils.LogUtil
import fhp.hlhj.giantfold.utils.MyUtils

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class PostDetailAty : BaseActivity() {
    /**
     * Directory under the external storage root. saveBitmap creates it on demand with mkdir, which
     * makes only this last level.
     */
    var PHOTO_DIR = File(Environment.getExternalStorageDirectory().toString() + "/juzheImg")
    /**
     * A single fixed file is reused for every share, so each new poster overwrites the previous
     * one.
     */
    var avaterFile: File = File(PHOTO_DIR, "avater.jpg")
    override fun getContentId() = R.layout.activity_post_detail_aty

    override fun initView() {
        var type: String?
        type = intent.getStringExtra("type")
        // If the extra is missing, type is null. A value outside "1" to "4" matches no branch
        // because the when has no else, so in both cases the image keeps whatever the layout sets.
        if (type != null) {
            when (type) {
                "1" -> findViewById<ImageView>(R.id.img).setImageResource(R.mipmap.fxhb_four)
                "2" -> findViewById<ImageView>(R.id.img).setImageResource(R.mipmap.fxhb_one)
                "3" -> findViewById<ImageView>(R.id.img).setImageResource(R.mipmap.fxhb_two)
                "4" -> findViewById<ImageView>(R.id.img).setImageResource(R.mipmap.fxhb_three)
            }
        }
    }

    override fun initListener() {
        findViewById<TextView>(R.id.btShare).setOnClickListener {
            // The bitmap is taken from the view as it is currently drawn, so it is the poster that
            // initView chose.
            val icon = MyUtils.getViewBp(findViewById<ImageView>(R.id.img))
            saveBitmap(icon)
        }
        findViewById<ImageView>(R.id.btBack).setOnClickListener { finish() }
    }

    private fun saveBitmap(bitmap: Bitmap) {
        if (!PHOTO_DIR.exists()) {
            PHOTO_DIR.mkdir()
        }
        // The old file is removed so that createNewFile starts a fresh one at the same path.
        if (avaterFile.exists()) {
            avaterFile.delete()
        }
        try {
            avaterFile.createNewFile()
            val fos = FileOutputStream(avaterFile)
            // 100 is the highest JPEG quality setting, and the output is always JPEG whatever the
            // source image was.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
            fos.close()
        } catch (e: IOException) {
            // Failures are only printed. showShare still runs after this and shares whatever sits
            // at the path.
            e.printStackTrace()
        }
        showShare()
    }

    private fun showShare() {
        val oks = OnekeyShare()
        oks.setCallback(object : PlatformActionListener {
            override fun onComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any>?) {
            }

            override fun onCancel(platform: Platform?, i: Int) {
            }

            override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {
                LogUtil.log("错误$throwable")
            }
        })
        LogUtil.log(avaterFile.path)
        // The share uses the local file by path, which is why saveBitmap has to write it first.
        oks.setImagePath(avaterFile.path)
        oks.disableSSOWhenAuthorize()

        // 启动分享GUI
        oks.show(this)
    }
}
