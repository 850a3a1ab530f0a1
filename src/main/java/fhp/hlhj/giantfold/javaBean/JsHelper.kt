/*
 * Bridges a WebView page to the hosting Activity: each @JavascriptInterface method lets page
 * script open the chat screen, open the report screen, post a JsEvent on the default EventBus, or
 * finish the Activity.
 */
package fhp.hlhj.giantfold.javaBean

import android.app.Activity
import android.content.Intent
import android.webkit.JavascriptInterface

import com.torvero.android.yst.ui.utils.GoodsUtils

import fhp.hlhj.giantfold.activity.user.ReportAty
import fhp.hlhj.giantfold.event.JsEvent
import fhp.hlhj.giantfold.utils.LogUtil

import org.greenrobot.eventbus.EventBus

class JsHelper(private val context: Activity) {
    @JavascriptInterface
    fun hello(msg: String) {
        LogUtil.log("调用了我的方法")
        // The msg argument is unused, and the listener passed here carries this helper.
        GoodsUtils.showChatActivity(context, JsHelperListener(this))
    }

    /**
     * 跳转到举报界面
     */
    @JavascriptInterface
    fun goReport() {
        context.run {
            startActivity(Intent(this, ReportAty::class.java))
        }
    }
    @JavascriptInterface
    fun goBack() {
        EventBus.getDefault().post(JsEvent())
    }
    @JavascriptInterface
    fun finishIt(){
        context.finish()
    }
}
