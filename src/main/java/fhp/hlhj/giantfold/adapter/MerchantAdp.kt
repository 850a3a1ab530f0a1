/*
 * Shows merchant rows, each with a round image, a name and a countdown to the merchant's end_time
 * that refreshes every second. getView reuses or inflates a row and finds its children through
 * findViewOften's tag cache. It then loads the image with Glide and starts a Timer for the row,
 * whose task posts the countdown update to the UI thread. The timers map, keyed by row view,
 * carries state from one getView call to the next.
 */
package fhp.hlhj.giantfold.adapter

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.bumptech.glide.Glide

import de.hdodenhof.circleimageview.CircleImageView

import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.javaBean.MerchantBean
import fhp.hlhj.giantfold.network.Urls
import fhp.hlhj.giantfold.utils.MyUtils

import java.util.Timer
import java.util.TimerTask

class MerchantAdp(private var context: Context, private var datas: ArrayList<MerchantBean.DataBean>): BaseAdapter() {
    /**
     * Keyed by the row view object, so a recycled row finds and replaces the Timer that was
     * updating it for an earlier position.
     */
    private val timers = HashMap<View, Timer>()

    override fun getView(p0: Int, p1: View?, p2: ViewGroup?): View {
        var view: View? = p1
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.movie_list_item, null)
        }
        // Every child but tvTittle goes through the tag cache; tvTittle is looked up directly on
        // each call.
        val itemImg = view?.let { findViewOften<CircleImageView>(it, R.id.itemImg) }
        val tvTittle = view?.findViewById<TextView>(R.id.tvTittle)
        val tvDay = view?.let { findViewOften<TextView>(it, R.id.tvDay) }
        val tvH = view?.let { findViewOften<TextView>(it, R.id.tvH) }
        val tvMin = view?.let { findViewOften<TextView>(it, R.id.tvMin) }
        val tvSec = view?.let { findViewOften<TextView>(it, R.id.tvSec) }
        var bean = datas[p0]
        tvTittle?.text = bean.name
        // The image URL is the base URL followed by the bean's path and file name; exp1 shows
        // until the bitmap arrives.
        Glide.with(context).load(Urls.baseUrl+bean.savepath0+bean.savename0).asBitmap().placeholder(R.mipmap.exp1).into(itemImg)
        // Each row view has one Timer: the one started for its previous merchant is cancelled.
        var timer = Timer()
        // HashMap.put returns the value it replaced, so ?.cancel() stops the old timer only when
        // this view already had one; a new view returns null.
        timers.put(view!!, timer)?.cancel()
        // The task starts at once and repeats every 1000 ms on the timer's own thread, and it
        // keeps the bean captured for this position.
        timer.schedule(object : TimerTask() {
            override fun run() {
                // TimerTask runs off the main thread, so the TextView updates are posted to the UI
                // thread.
                tvTittle?.post {
                    //                    获取时间戳
                    var timeStamp = MyUtils.dateToStamp(bean.end_time)
                    //                    算出剩余秒数，用结束的时间戳减去系统时间的时间戳
                    var leftTime = (timeStamp.toLong() - System.currentTimeMillis()) / 1000
//                    算出天
                    var day = leftTime / 60 / 60 / 24
//                    算出时
                    var hour = leftTime / 60 / 60 - 24 * day
//                    算出分
                    var minute = leftTime % 3600 / 60
//                    算出秒
                    var second = (leftTime % 3600) % 60
                    tvDay?.text = "距离结束还有"+day+"天"
                    tvH?.text = hour.toString()
                    tvMin?.text = minute.toString()
                    tvSec?.text = second.toString()
                }
            }
        }, 0, 1000)
        return view!!
    }

    override fun getItem(p0: Int): Any = datas[p0]

    override fun getItemId(p0: Int): Long = p0.toLong()

    override fun getCount(): Int = datas.size

    /**
     * Keeps a SparseArray of children in the row's tag, so each id is found once per row view; the
     * unchecked cast means T must match the view's real class.
     */
    fun <T : View> findViewOften(view: View, viewId: Int): T {
        var viewHolder: SparseArray<View>? = view.tag as? SparseArray<View>
        if (viewHolder == null) {
            viewHolder = SparseArray<View>()
        }
        view.tag = viewHolder
        var childView: View? = viewHolder.get(viewId)
        if (childView == null) {
            childView = view.findViewById<View>(viewId)
            viewHolder.put(viewId, childView)
        }

        return childView as T
    }
}
