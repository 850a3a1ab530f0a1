/*
 * Shows a fixed inline HTML page in a WebView that reports which platform the browser runs on. The
 * page is kept in html and handed to loadData in initView, so the document itself comes from the
 * string and not from a URL.
 */
package fhp.hlhj.giantfold.activity.malls

import android.webkit.WebViewClient

import fhp.hlhj.giantfold.BaseActivity
import fhp.hlhj.giantfold.R

import kotlinx.android.synthetic.main.activity_jd_code_aty.*

class JdCodeAty : BaseActivity() {


            // When the document is ready, the page alerts navigator.platform and then runs
            // checkPlatform. Its if tests are independent, so each matching test writes its own
            // line. An Android user agent normally contains both "Android" and "Linux", so it gets
            // both the Android and the Linux browser lines, plus the operating-system line when
            // navigator.platform mentions Linux. The ready handler is jQuery's, loaded from a
            // relative js path.
            private var html = "<html>\n" +
                    "\n" +
                    "\t<head>\n" +
                    "\t\t<meta charset=\"UTF-8\">\n" +
                    "\t\t<title></title>\n" +
                    "\t\t<script src=\"js/jquery-1.7.2.js\"></script>\n" +
                    "\t</head>\n" +
                    "\n" +
                    "\t<body>\n" +
                    "\t\t<script>\n" +
                    "\t\t\tfunction checkPlatform() {\n" +
                    "\t\t\t\tif(/android/i.test(navigator.userAgent)) {\n" +
                    "\t\t\t\t\tdocument.write(\"This is Android'browser.\"); //这是Android平台下浏览器\n" +
                    "\t\t\t\t}\n" +
                    "\t\t\t\tif(/(iPhone|iPad|iPod|iOS)/i.test(navigator.userAgent)) {\n" +
                    "\t\t\t\t\tdocument.write(\"This is iOS'browser.\"); //这是iOS平台下浏览器\n" +
                    "\t\t\t\t}\n" +
                    "\t\t\t\tif(/Linux/i.test(navigator.userAgent)) {\n" +
                    "\t\t\t\t\tdocument.write(\"This is Linux'browser.\"); //这是Linux平台下浏览器\n" +
                    "\t\t\t\t}\n" +
                    "\t\t\t\tif(/Linux/i.test(navigator.platform)) {\n" +
                    "\t\t\t\t\tdocument.write(\"This is Linux operating system.\"); //这是Linux操作系统平台\n" +
                    "\t\t\t\t}\n" +
                    "\t\t\t\tif(/MicroMessenger/i.test(navigator.userAgent)) {\n" +
                    "\t\t\t\t\tdocument.write(\"This is MicroMessenger'browser.\"); //这是微信平台下浏览器\n" +
                    "\t\t\t\t}\n" +
                    "\t\t\t}\n" +
                    "\t\t\t$(document).ready(function() {\n" +
                    "\t\t\t\talert(navigator.platform);\n" +
                    "\t\t\t\tcheckPlatform();\n" +
                    "\t\t\t});\n" +
                    "\t\t</script>\n"+
                    "\t</body>\n" +
                    "\n" +
                    "</html>"


    override fun getContentId(): Int {


        return R.layout.activity_jd_code_aty
    }

    override fun initView() {

        webView.getSettings().setJavaScriptEnabled(true);
        // Lets page scripts open windows without a user gesture.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true)

        webView.setWebViewClient(object : WebViewClient() {


        })


        // The charset is given inside the MIME type string, and the encoding argument is left
        // null.
        webView.loadData(html, "text/html; charset=UTF-8", null)



    }

}
