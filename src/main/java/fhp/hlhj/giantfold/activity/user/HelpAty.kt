/*
 * Shows the bundled help page HelpCenter.html in a WebView with JavaScript enabled. A JsHelper is
 * exposed to the page under the name "test", and handJs is an EventBus subscriber for JsEvent.
 */
package fhp.hlhj.giantfold.activity.user

import android.webkit.WebView
import android.webkit.WebViewClient

import fhp.hlhj.giantfold.BaseActivity
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.event.JsEvent
import fhp.hlhj.giantfold.javaBean.JsHelper

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HelpAty : BaseActivity() {
    override fun getContentId(): Int = R.layout.activity_help_aty

    override fun initView() {
        findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.webView).settings.javaScriptCanOpenWindowsAutomatically = true
        // Page scripts reach this JsHelper as the global object "test"; from API 17 on, only its
        // @JavascriptInterface methods can be called.
        findViewById<WebView>(R.id.webView).addJavascriptInterface(JsHelper(this), "test")
        // Setting any WebViewClient makes links load inside this WebView instead of being handed
        // to another app.
        findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {
        }
        findViewById<WebView>(R.id.webView).loadUrl("file:///android_asset/HelpCenter.html")
    }

    /**
     * POSTING delivers each JsEvent on the thread that posted it, with no switch to the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun handJs(jsEvent: JsEvent) {

    }

}
