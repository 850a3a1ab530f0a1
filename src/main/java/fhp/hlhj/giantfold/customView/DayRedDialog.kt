package fhp.hlhj.giantfold.customView

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.onekeyshare.OnekeyShare
import com.lzy.okgo.model.HttpParams
import fhp.hlhj.giantfold.Contents
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.interfaces.IShareRed
import fhp.hlhj.giantfold.javaBean.BaseBean
import fhp.hlhj.giantfold.presenter.ShareRedPresenter
import fhp.hlhj.giantfold.utils.LogUtil
import fhp.hlhj.giantfold.utils.MyUtils

/**
 * The daily red packet just claimed. Sharing it is reported to the server (SHARE_RED), which ends
 * the day's packet; then the listener hears over() and the dialog closes.
 */
class DayRedDialog(context: Context, amount: String, private val listener: OnOverShareListener)
    : Dialog(context), IShareRed {

    interface OnOverShareListener {
        fun over()
    }

    private val presenter = ShareRedPresenter(this)

    init {
        setContentView(R.layout.dialog_day_red)
        findViewById<TextView>(R.id.tvAmount).text = amount
        findViewById<View>(R.id.btClose).setOnClickListener { dismiss() }
        findViewById<View>(R.id.btShare).setOnClickListener { share() }
    }

    private fun share() {
        val oks = OnekeyShare()
        oks.setCallback(object : PlatformActionListener {
            override fun onComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any>?) {
                val params = HttpParams()
                params.put("user_id", Contents.userId)
                presenter.shareRed(params)
            }

            override fun onCancel(platform: Platform?, i: Int) {}
            override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {
                LogUtil.log("错误$throwable")
            }
        })
        oks.disableSSOWhenAuthorize()
        oks.setTitle("有趣淘")
        oks.setText("有趣淘：天天领红包，快来一起领！")
        oks.setUrl("http://invite.example/web/share/share1.html?a=" + Contents.userId)
        oks.show(context)
    }

    override fun showloading() {
    }

    override fun onShareRedResp(baseBean: BaseBean) {
        MyUtils.toast(baseBean.msg)
        if (baseBean.code == 200) {
            listener.over()
            dismiss()
        }
    }
}
