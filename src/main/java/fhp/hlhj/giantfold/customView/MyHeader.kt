package fhp.hlhj.giantfold.customView

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.liaoinstan.springview.container.BaseHeader

/**
 * The pull-to-refresh header of the app's SpringViews: a hint, and a spinner while refreshing.
 */
class MyHeader : BaseHeader() {
    private var text: TextView? = null
    private var progress: ProgressBar? = null

    override fun getView(inflater: LayoutInflater, viewGroup: ViewGroup): View {
        val context = inflater.context
        val pad = (12 * context.resources.displayMetrics.density).toInt()
        val layout = LinearLayout(context)
        layout.gravity = Gravity.CENTER
        layout.setPadding(0, pad, 0, pad)
        progress = ProgressBar(context, null, android.R.attr.progressBarStyleSmall).apply { visibility = View.GONE }
        text = TextView(context).apply { text = "下拉刷新"; setPadding(pad, 0, pad, 0) }
        layout.addView(progress)
        layout.addView(text)
        return layout
    }

    override fun onStartAnim() {
        progress?.visibility = View.VISIBLE
        text?.text = "正在刷新..."
    }

    override fun onFinishAnim() {
        progress?.visibility = View.GONE
        text?.text = "下拉刷新"
    }
}
