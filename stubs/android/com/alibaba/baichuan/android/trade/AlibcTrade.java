// Stand-in for Alibaba Baichuan's AlibcTrade (opens a Taobao page; the trade answers unpaid unless a test set paid orders)
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class AlibcTrade {
    public static final int NOT_PAID = -1;
    /** The address of the last page shown, for tests to read. */
    public static String lastUrl;
    private static List<String> testPaidOrders;

    /** Test hook: the next trade reports these order ids as paid (once); null makes trades unpaid again. */
    public static synchronized void setTestResult(String... paidOrderIds) {
        testPaidOrders = paidOrderIds == null ? null : Arrays.asList(paidOrderIds);
    }

    /** Opens the page outside the app (a VIEW intent), then answers. */
    public static void show(Activity activity, AlibcBasePage page, AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                            Map<String, String> trackParams, AlibcTradeCallback callback) {
        lastUrl = page.getUrl();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(lastUrl)));
        } catch (ActivityNotFoundException ignored) {
            // no browser: the page is not seen, the trade still answers
        }
        answer(callback);
    }

    /** Loads the page in the given WebView, then answers. */
    public static void show(Activity activity, WebView webView, WebViewClient webViewClient, WebChromeClient webChromeClient,
                            AlibcBasePage page, AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                            Map<String, String> trackParams, AlibcTradeCallback callback) {
        lastUrl = page.getUrl();
        if (webViewClient != null) webView.setWebViewClient(webViewClient);
        if (webChromeClient != null) webView.setWebChromeClient(webChromeClient);
        webView.loadUrl(lastUrl);
        answer(callback);
    }

    private static void answer(AlibcTradeCallback callback) {
        List<String> paid;
        synchronized (AlibcTrade.class) {
            paid = testPaidOrders;
            testPaidOrders = null;
        }
        if (callback == null) return;
        if (paid == null) {
            callback.onFailure(NOT_PAID, "not paid");
            return;
        }
        AlibcTradeResult result = new AlibcTradeResult();
        result.resultType = AlibcTradeResult.AlibcResultType.TYPEPAY;
        result.payResult.paySuccessOrders = paid;
        callback.onTradeSuccess(result);
    }
}
