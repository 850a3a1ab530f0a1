package fhp.hlhj.giantfold.mine;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import org.junit.Test;

import fhp.hlhj.giantfold.R;
import fhp.hlhj.giantfold.activity.user.HelpAty;
import fhp.hlhj.giantfold.activity.user.HelpCenterAty;
import fhp.hlhj.giantfold.activity.user.InfoAty;
import fhp.hlhj.giantfold.activity.user.ReportAty;
import fhp.hlhj.giantfold.javaBean.JsHelper;
import fhp.hlhj.stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** D7: the help centre's hotline, feedback, agreements and its local help page. */
public class HelpTest extends MineTest {
    @Test
    public void hotlineFeedbackAgreementsAndHelpPage() {
        String user = newUserId();
        HelpCenterAty help = open(HelpCenterAty.class);
        waitFor("the hotline", () -> text(help, R.id.userName).equals("400-800-8888"));
        clearStarted();
        click(help, R.id.btPhone);
        assertEquals(Uri.parse("tel:400-800-8888"), nextStarted().getData());
        click(help, R.id.btReport);
        ReportAty report = open(ReportAty.class, nextStarted());
        type(report, R.id.etContent, "订单没有返利 " + user);
        click(report, R.id.btCommit);
        waitFor("the feedback kept", report::isFinishing);
        assertEquals("提交成功", lastToast());
        assertTrue(StubServer.logLines().stream().anyMatch(l -> l.endsWith(" suggestion from user " + user + ": 订单没有返利 " + user)));

        click(help, R.id.btRule);
        InfoAty rules = open(InfoAty.class, nextStarted());
        waitFor("the user agreement", () -> loaded(rules).contains("用户协议"));
        click(help, R.id.btAboutUs);
        InfoAty about = open(InfoAty.class, nextStarted());
        waitFor("about us", () -> loaded(about).contains("关于我们"));

        click(help, R.id.btHelpCenter);
        HelpAty page = open(HelpAty.class, nextStarted());
        WebView web = page.findViewById(R.id.webView);
        assertEquals("file:///android_asset/HelpCenter.html", shadowOf(web).getLastLoadedUrl());
        JsHelper js = (JsHelper) shadowOf(web).getJavascriptInterface("test");
        js.goReport();
        assertEquals(ReportAty.class.getName(), nextStarted().getComponent().getClassName());
        js.goBack();
        js.finishIt();
        assertTrue(page.isFinishing());
    }

    private static String loaded(InfoAty info) {
        org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) info.findViewById(R.id.webView)).getLastLoadDataWithBaseURL();
        return page == null ? "" : page.data;
    }

    @Test
    public void emptyFeedbackIsNotSent() {
        newUserId();
        ReportAty report = open(ReportAty.class);
        int lines = StubServer.logLines().size();
        click(report, R.id.btCommit);
        settle();
        assertEquals("请输入内容", lastToast());
        assertFalse(report.isFinishing());
        assertFalse(StubServer.logLines().subList(lines, StubServer.logLines().size()).toString().contains("addSuggestion"));
    }
}
