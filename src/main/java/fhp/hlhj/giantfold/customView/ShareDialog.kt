package fhp.hlhj.giantfold.customView

import android.app.Dialog
import android.content.Context
import android.view.View
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.onekeyshare.OnekeyShare
import fhp.hlhj.giantfold.Contents
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.utils.LogUtil
import fhp.hlhj.giantfold.utils.MyUtils

/**
 * Offers to share an order whose card is flipped; a completed share closes it.
 */
class ShareDialog(context: Context, private val orderId: String) : Dialog(context) {
    init {
        setContentView(R.layout.dialog_share)
        findViewById<View>(R.id.btClose).setOnClickListener { dismiss() }
        findViewById<View>(R.id.btShare).setOnClickListener { share() }
    }

    private fun share() {
        val oks = OnekeyShare()
        oks.setCallback(object : PlatformActionListener {
            override fun onComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any>?) {
                MyUtils.toast("分享成功")
                dismiss()
            }

            override fun onCancel(platform: Platform?, i: Int) {}
            override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {
                LogUtil.log("错误$throwable")
            }
        })
        oks.disableSSOWhenAuthorize()
        oks.setTitle("有趣淘")
        oks.setText("有趣淘：我购物翻牌赢了奖励，快来一起翻！")
        oks.setUrl("http://invite.example/web/share/share1.html?a=" + Contents.userId + "&order_id=" + orderId)
        oks.show(context)
    }
}
