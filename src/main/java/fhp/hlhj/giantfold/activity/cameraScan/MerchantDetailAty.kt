/*
 * Shows one merchant, taken from the "data" extra, with a three-column grid of its six images and
 * a countdown to its end_time. Each image URL is baseUrl plus savepath0 plus one of savename1 to
 * savename6. The countdown is redrawn each second by a Timer task until onDestroy cancels it. The
 * camera button opens Camera2Aty with the merchant's id.
 */
package fhp.hlhj.giantfold.activity.cameraScan

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import fhp.hlhj.giantfold.BaseActivity
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.activity.camera.Camera2Aty
import fhp.hlhj.giantfold.customView.FullyGridLayoutManager
import fhp.hlhj.giantfold.javaBean.MerchantBean
import fhp.hlhj.giantfold.network.Urls
import fhp.hlhj.giantfold.utils.LogUtil
import fhp.hlhj.giantfold.utils.MyUtils

import java.util.Timer
import java.util.TimerTask

class MerchantDetailAty : BaseActivity() {
    override fun getContentId() = R.layout.activity_seller_detail_aty

    /** The countdown's timer, cancelled when the screen is destroyed. */
    private val timer = Timer()

    override fun onDestroy() {
        super.onDestroy()
        timer.cancel()
    }

    override fun initView() {
        Glide.with(this).load(Urls.baseUrl + intent.getStringExtra("bgurl"))
                .asBitmap()
                .into(findViewById<ImageView>(R.id.headBg))
        // bean must be set here, before the grid binds rows or the timer starts, because both read
        // it.
        bean = intent.getSerializableExtra("data") as MerchantBean.DataBean
        findViewById<TextView>(R.id.tvTitle).text = bean.name
        // The adapter binds the shared datas list, and each item is a file name joined to the base
        // URL and savepath0.
        gridAdp = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.merchant_img_item, datas) {
            override fun convert(helper: BaseViewHolder?, item: String?) {
                Glide.with(mContext)
                        .load(Urls.baseUrl + bean.savepath0 + item)
                        .asBitmap()
                        .dontAnimate()
                        .placeholder(R.mipmap.exp2)
                        .into(helper?.getView<ImageView>(R.id.merImg))

            }
        }
        findViewById<RecyclerView>(R.id.gdView).adapter = gridAdp
        findViewById<RecyclerView>(R.id.gdView).layoutManager = FullyGridLayoutManager(this, 3)
        datas.add(bean.savename1)
        datas.add(bean.savename2)
        datas.add(bean.savename3)
        datas.add(bean.savename4)
        datas.add(bean.savename5)
        datas.add(bean.savename6)
        LogUtil.logi("数据的大小为" + datas.toString())

        // The rows are added after the adapter is attached, so the grid is told to redraw.
        gridAdp.notifyDataSetChanged()
        // The task runs on the Timer's own thread, so post hands the view updates to the grid's UI
        // thread; the first run is immediate and each later run follows 1000 ms after it.
        timer.schedule(object : TimerTask() {
            override fun run() {
                findViewById<RecyclerView>(R.id.gdView)?.post {
                    var endTimestamp = MyUtils.dateToStamp(bean.end_time).toLong()
                    // Remaining whole seconds are split into parts; for example, 90061 s gives day
                    // 1, hour 90061/3600 − 24 = 1, min 61/60 = 1 and sec 61%60 = 1, and after the
                    // end time every part turns negative.
                    val time = (endTimestamp - System.currentTimeMillis()) / 1000
                    val day = time / 60 / 60 / 24
                    val hour = time / 3600 - 24 * day
                    val min = time % 3600 / 60
                    val sec = time % 3600 % 60
                    findViewById<TextView>(R.id.tvDay)?.text = "距离结束还有" + day + "天"
                    findViewById<TextView>(R.id.tvH)?.text = hour.toString()
                    findViewById<TextView>(R.id.tvMin)?.text = min.toString()
                    findViewById<TextView>(R.id.tvSec)?.text = sec.toString()
                }
            }
        }, 0, (1000))

    }

    override fun initListener() {
        //拍摄
        findViewById<ImageView>(R.id.btCam).setOnClickListener {
            var intent = Intent(this, Camera2Aty::class.java)
            // The merchant id is passed to Camera2Aty under the key "mid".
            intent.putExtra("mid", bean.id)
            startActivity(intent)
        }
        findViewById<ImageView>(R.id.btExit).setOnClickListener {
            this.finish()
        }
    }

    private lateinit var gridAdp: BaseQuickAdapter<String, BaseViewHolder>
    private lateinit var bean: MerchantBean.DataBean
    private val datas = ArrayList<String>()

}
