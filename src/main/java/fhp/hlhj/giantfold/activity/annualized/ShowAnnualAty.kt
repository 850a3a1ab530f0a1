/*
 * Shows a pager of pages with a horizontal strip of six thumbnails, where the selected thumbnail
 * is highlighted. The map holds the selection state by position: the item click rewrites it and
 * moves the pager, and convert reads it to show or hide each highlight. The commit button
 * snapshots a view inside the current page, writes it as a JPEG to a fixed file on external
 * storage and then opens the one-key share dialog with that file.
 */
package fhp.hlhj.giantfold.activity.annualized

import android.graphics.Bitmap
import android.os.Build
import android.os.Environment
import android.support.annotation.RequiresApi
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.onekeyshare.OnekeyShare
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import fhp.hlhj.giantfold.BaseActivity
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.adapter.ShowAnnualViewPagerAdp
import fhp.hlhj.giantfold.utils.LogUtil
import fhp.hlhj.giantfold.utils.MyUtils
import kotlinx.android.synthetic.main.activity_show_annual_aty.*
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class ShowAnnualAty : BaseActivity() {

    override fun getContentId(): Int {
        return R.layout.activity_show_annual_aty
    }

    private lateinit var pagerAdapter: ShowAnnualViewPagerAdp

    @RequiresApi(Build.VERSION_CODES.N)
    override fun initView() {
        viewPager.pageMargin = resources.getDimensionPixelSize(R.dimen.PagerMargin)
        // Up to three pages on each side of the current one are kept alive.
        viewPager.offscreenPageLimit = 3
        pagerAdapter = ShowAnnualViewPagerAdp(this)
        viewPager.adapter = pagerAdapter

        // There are six entries, one per thumbnail. This count must match map keys 0 to 5 and the
        // branches in convert.
        rDatas.add("1")
        rDatas.add("1")
        rDatas.add("1")
        rDatas.add("1")
        rDatas.add("1")
        rDatas.add("1")

        // Position 0 starts out highlighted.
        map.put(0, true)
        map.put(1, false)
        map.put(2, false)
        map.put(3, false)
        map.put(4, false)
        map.put(5, false)

        btCommit.setOnClickListener {
            // The page shown, as the pager last handed it to the adapter.
            val childAt = pagerAdapter.primaryItem as RelativeLayout
            // Both the relative and the lo1 ids must exist in the page layout, or the chained
            // lookup fails.
            val view2 = childAt.findViewById<RelativeLayout>(R.id.relative).findViewById<RelativeLayout>(R.id.lo1)
            val bitmap = MyUtils.getViewBp(view2)
            // saveBitmap both writes the file and starts sharing.
            saveBitmap(bitmap)

        }
        val recyclerAdp = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.anu_item, rDatas) {
            override fun convert(helper: BaseViewHolder?, item: String?) {
                val image = helper?.getView<ImageView>(R.id.image)
                val bg = helper?.getView<TextView>(R.id.bg)
                // The !! on the next line throws for any position that is not a key, so map must
                // cover every entry in rDatas.
                val o = map.get(helper?.adapterPosition)
                if (o!!) {
                    bg!!.visibility = View.VISIBLE
                } else {
                    bg!!.visibility = View.GONE
                }
                // The position picks the thumbnail image, and positions past 5 get none.
                when (helper?.adapterPosition) {
                    0 -> {
                        image?.setImageResource(R.mipmap.zt_imgs)
                    }
                    1 -> {
                        image?.setImageResource(R.mipmap.zt_imgf)
                    }
                    2 -> {
                        image?.setImageResource(R.mipmap.zt_imgo)
                    }
                    3 -> {
                        image?.setImageResource(R.mipmap.zt_imgfi)
                    }
                    4 -> {
                        image?.setImageResource(R.mipmap.zt_imgsx)
                    }
                    5 -> {
                        image?.setImageResource(R.mipmap.zt_imgt)
                    }
                }

            }
        }
        recyclerAdp.setOnItemClickListener { adapter, view, position ->
            // only the tapped item stays selected
            map.forEach { t, u ->
                if (t == position) {
                    map.put(t, true)
                } else {
                    map.put(t, false)
                }
            }
            viewPager.currentItem = position
            // A full refresh makes convert re-read map for every row, so the old highlight clears
            // and the new one appears.
            recyclerAdp.notifyDataSetChanged()

        }
        recyclerview.adapter = recyclerAdp
        recyclerview.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)


    }

    /**
     * Keyed by adapter position. true means the thumbnail is highlighted.
     */
    val map = HashMap<Int, Boolean>()
    private val rDatas = ArrayList<String>()
    /**
     * The directory and file name are fixed, so each save replaces the previous image.
     */
    var PHOTO_DIR = File(Environment.getExternalStorageDirectory().toString() + "/juzheImg");
    var avaterFile = File(PHOTO_DIR, "avater.jpg");

    private fun saveBitmap(bitmap: Bitmap) {
        // mkdir creates only the last directory level.
        if (!PHOTO_DIR.exists()) {
            PHOTO_DIR.mkdir()
        }
        // The old file is deleted and recreated, so no stale bytes remain before the JPEG is
        // written at quality 100.
        if (avaterFile.exists()) {
            avaterFile.delete()
        }
        try {
            avaterFile.createNewFile()
            val fos = FileOutputStream(avaterFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
            fos.close()
        } catch (e: IOException) {
            // An IOException is only printed, and showShare still runs with whatever the file
            // holds.
            e.printStackTrace()
        }
        showShare()


    }

    private fun showShare() {

        //1、创建分享参数
        val oks = OnekeyShare()

        // Only errors are acted on, by being logged. Completion and cancel do nothing.
        oks.setCallback(object : PlatformActionListener {
            override fun onComplete(p0: Platform?, p1: Int, p2: HashMap<String, Any>?) {

            }

            override fun onCancel(p0: Platform?, p1: Int) {

            }

            override fun onError(p0: Platform?, p1: Int, p2: Throwable?) {
                LogUtil.log("错误" + p2)
            }

        });

        LogUtil.log(avaterFile.path)
        // The image path is the file that saveBitmap has just written.
        oks.setImagePath(avaterFile.path)//分享sdcard目录下的图片

        oks.disableSSOWhenAuthorize()
        oks.setImageUrl("http://f1.sharesdk.cn/imgs/2014/02/26/owWpLZo_638x960.jpg")
        //2、调用分享接口
        oks.show(this)
    }

    override fun initListener() {
        // Only the exit button is wired here. The commit and thumbnail listeners are set in
        // initView.
        btExit.setOnClickListener { finish() }

    }
}
