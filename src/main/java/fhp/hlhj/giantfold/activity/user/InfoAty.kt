/*
 * Downloads one HTML text from the config endpoint and shows it in a WebView, picking the text by
 * the integer "et" extra. Values 1, 2 and 3 request user_agreement, about_us and
 * register_agreement. Any other value, including the default 0 when the extra is missing, sends no
 * request and leaves the WebView empty. Each branch widens embedded images and loads the result
 * only when the reply body exists and its code is 200.
 */
package fhp.hlhj.giantfold.activity.user

import android.webkit.WebViewClient

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import fhp.hlhj.giantfold.BaseActivity
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.converter.JsonCallBack
import fhp.hlhj.giantfold.javaBean.ConfigBean
import fhp.hlhj.giantfold.network.Urls
import fhp.hlhj.giantfold.utils.LogUtil

import kotlinx.android.synthetic.main.activity_info_aty.*

class InfoAty : BaseActivity() {
    private lateinit var htmlSrr: String


    override fun getContentId(): Int {
        return R.layout.activity_info_aty
    }

    override fun initView() {
        // With JavaScript off, scripts inside the fetched HTML do not run.
        webView.settings.javaScriptEnabled = false
        webView.settings.supportZoom()
        // Because a WebViewClient is set, links tapped in the page open inside this WebView
        // instead of being passed to another app.
        webView.webViewClient = object : WebViewClient() {}
        when (intent.getIntExtra("et", 0)) {
            1 -> {
                OkGo.get<ConfigBean>(Urls.baseUrl + Urls.CONFIGDATA)
                        .params("api_key", "YOUR_API_KEY")
                        .params("keys", "[\"user_agreement\"]")
                        .execute(object : JsonCallBack<ConfigBean>() {
                            override fun onSuccess(response: Response<ConfigBean>?) {
                                val bean = response?.body()
                                if (bean != null && bean.code == 200) {
                                    var str = bean.data.user_agreement
                                    // replace rewrites every occurrence. For example, <img
                                    // src="a.png"> becomes <img width=100% src="a.png">, so images
                                    // scale to the WebView width. The contains check only skips
                                    // the rewrite when no tag matches.
                                    if (str.contains("img src")){
                                        str = str.replace("img src","img width=100% src")
                                    }
                                    // With a null base URL, relative paths in the HTML have no
                                    // server host to resolve against.
                                    webView.loadDataWithBaseURL(null,str,"text/html","utf-8",null)
                                }
                            }

                        })
            }
            2 -> {
                OkGo.get<ConfigBean>(Urls.baseUrl + Urls.CONFIGDATA)
                        .params("api_key", "YOUR_API_KEY")
                        .params("keys", "[\"about_us\"]")
                        .execute(object : JsonCallBack<ConfigBean>() {
                            override fun onSuccess(response: Response<ConfigBean>?) {
                                val bean = response?.body()
                                if (bean != null && bean.code == 200) {
                                    var str = bean.data.about_us
                                    if (str.contains("img src")){
                                        str = str.replace("img src","img width=100% src")
                                        LogUtil.logi("替换后"+str)
                                    }
                                    // Unlike the other two branches, this one passes Urls.baseUrl
                                    // as the base URL, so relative links and image paths in the
                                    // about-us HTML resolve against the server.
                                    webView.loadDataWithBaseURL(Urls.baseUrl,str,"text/html","utf-8",null)
                                }
                            }

                        })
            }
            3 -> {
                OkGo.get<ConfigBean>(Urls.baseUrl + Urls.CONFIGDATA)
                        .params("api_key", "YOUR_API_KEY")
                        .params("keys", "[\"register_agreement\"]")
                        .execute(object : JsonCallBack<ConfigBean>() {
                            override fun onSuccess(response: Response<ConfigBean>?) {
                                val bean = response?.body()
                                if (bean != null && bean.code == 200) {
                                    var str = bean.data.register_agreement
                                    if (str.contains("img src")){
                                        str = str.replace("img src","img width=100% src")
                                    }
                                    webView.loadDataWithBaseURL(null,str,"text/html","utf-8",null)
                                }
                            }

                        })
            }
        }
    }

    override fun initListener() {
        btExit.setOnClickListener { finish() }
    }
}
