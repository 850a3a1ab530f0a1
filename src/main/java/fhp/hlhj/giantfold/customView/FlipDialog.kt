package fhp.hlhj.giantfold.customView

import android.app.Dialog
import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.lzy.okgo.model.HttpParams
import fhp.hlhj.giantfold.Contents
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.adapter.FlipAdp
import fhp.hlhj.giantfold.interfaces.ICheckFlip
import fhp.hlhj.giantfold.interfaces.IFlip
import fhp.hlhj.giantfold.javaBean.CheckFlipBean
import fhp.hlhj.giantfold.javaBean.FlipBean
import fhp.hlhj.giantfold.presenter.CheckFlipPresenter
import fhp.hlhj.giantfold.presenter.FlipPresenter
import fhp.hlhj.giantfold.utils.MyUtils

/**
 * An order's flip cards (CHECK_FLIP). A tap turns one (FLIP), shows the amount it won and tells
 * the order list through OnFinishFlip. An order already flipped shows its amount and takes no tap.
 */
class FlipDialog(context: Context, private val orderId: String, private val onFinishFlip: OnFinishFlip)
    : Dialog(context), ICheckFlip, IFlip {

    interface OnFinishFlip {
        fun onfinish()
    }

    private val cards = ArrayList<String>()
    private val adapter = FlipAdp(R.layout.flip_item, cards)
    private val flipPresenter = FlipPresenter(this)
    private var tapped: View? = null
    private var flipped = false

    init {
        setContentView(R.layout.dialog_flip)
        val grid = findViewById<RecyclerView>(R.id.flipGrid)
        grid.layoutManager = GridLayoutManager(context, 3)
        grid.adapter = adapter
        adapter.setOnItemClickListener { _, view, position ->
            if (!flipped) {
                tapped = view
                flipPresenter.setAnima()
                val params = HttpParams()
                params.put("order_id", orderId)
                params.put("user_id", Contents.userId)
                params.put("card", cards[position])
                flipPresenter.flip(params)
            }
        }
        findViewById<View>(R.id.btClose).setOnClickListener { dismiss() }
        CheckFlipPresenter(this).checkFilp(orderId, Contents.userId)
    }

    override fun checkFlip(checkFlipBean: CheckFlipBean) {
        if (checkFlipBean.code != 200) {
            MyUtils.toast(checkFlipBean.msg)
            return
        }
        cards.clear()
        checkFlipBean.data.forEach { cards.add(it.card) }
        adapter.notifyDataSetChanged()
        checkFlipBean.data.firstOrNull { it.chosen == "1" }?.let { won(it.amount) }
    }

    override fun setAni() {
        tapped?.animate()?.rotationYBy(180f)?.setDuration(300)?.start()
    }

    override fun flip(baseBean: FlipBean) {
        if (baseBean.code != 200) {
            MyUtils.toast(baseBean.msg)
            return
        }
        won(baseBean.data.amount)
        onFinishFlip.onfinish()
    }

    private fun won(amount: String) {
        flipped = true
        findViewById<TextView>(R.id.tvAmount).text = "恭喜获得 $amount 元"
    }
}
