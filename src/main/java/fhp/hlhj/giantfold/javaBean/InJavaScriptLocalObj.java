/*
 * Exposes two methods to page JavaScript. showSource stores the HTML in Contents and then posts an
 * HtmlEvent, while showDescription only logs its argument.
 */
package fhp.hlhj.giantfold.javaBean;

import android.webkit.JavascriptInterface;

import fhp.hlhj.giantfold.Contents;
import fhp.hlhj.giantfold.event.HtmlEvent;
import fhp.hlhj.giantfold.utils.LogUtil;

import org.greenrobot.eventbus.EventBus;

public class InJavaScriptLocalObj {



    @JavascriptInterface
    public void showSource(String html) {
        // Stored before posting, so any subscriber that reads Contents sees the new HTML.
        Contents.INSTANCE.setHtmlStr(html);
        EventBus.getDefault().post(new HtmlEvent(html));
    }

    @JavascriptInterface
    public void showDescription(String str) {
       LogUtil.INSTANCE.e("info","====>html2222222222="+ str);
    }




}
