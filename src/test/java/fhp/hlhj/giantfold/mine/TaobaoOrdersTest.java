package fhp.hlhj.giantfold.mine;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import fhp.hlhj.giantfold.Contents;
import fhp.hlhj.giantfold.R;
import fhp.hlhj.giantfold.activity.malls.TBOrderListAty;
import fhp.hlhj.giantfold.javaBean.InJavaScriptLocalObj;
import fhp.hlhj.giantfold.javaBean.SelfOrderBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** D3: the Taobao orders page, read through the web view's bridge, updates or creates the orders on the server. */
public class TaobaoOrdersTest extends MineTest {
    /**
     * This login callback ignores the answer. The signed-in user is set through setTestUser.
     */
    private static final AlibcLoginCallback ANSWER = new AlibcLoginCallback() {
        public void onSuccess(int code) {
        }

        public void onFailure(int code, String msg) {
        }
    };

    @Before
    public void signIn() {
        Contents.INSTANCE.setUserId("5");
        // The nick given here is the one the orders page URL carries, checked below as
        // nick=tb_buyer5.
        AlibcLogin.setTestUser("tb_buyer5", "tb-open-5");
        AlibcLogin.getInstance().showLogin(ANSWER);
    }

    /** Later tests in the same run start with no Taobao user. */
    @After
    public void signOut() {
        AlibcLogin.setTestUser(null, null);
        AlibcLogin.getInstance().logout(ANSWER);
    }

    /** Runs the screen's page as the web view would: page finished, then the injected script hands the page's html (with before ahead of its first entry) to java_obj. */
    private static ShadowWebView readPage(TBOrderListAty aty, String before) {
        WebView web = aty.findViewById(R.id.webView);
        ShadowWebView page = shadowOf(web);
        String url = page.getLastLoadedUrl();
        // The shadow web view runs no page, so the finish is called here by hand. It must make the
        // screen load the script asserted next.
        web.getWebViewClient().onPageFinished(web, url);
        assertEquals("javascript:window.java_obj.showSource(document.documentElement.outerHTML);", page.getLastLoadedUrl());
        ((InJavaScriptLocalObj) page.getJavascriptInterface("java_obj")).showSource(fetch(url).replaceFirst(" <li> ", " <li> " + before));
        return page;
    }

    private static boolean listed(Fragment tab, String name) {
        for (int i = 0; i < rows(tab); i++)
            if (name.equals(((fhp.hlhj.giantfold.adapter.SelfOrderAdp) list(tab).getAdapter()).getItem(i).getProduct_name())) return true;
        return false;
    }

    @Test
    public void ordersPageUpdatesOrdersThatTabsThenList() {
        TBOrderListAty aty = open(TBOrderListAty.class);
        assertEquals(fhp.hlhj.giantfold.Servers.base + "/taobao/orders?nick=tb_buyer5", shadowOf((WebView) aty.findViewById(R.id.webView)).getLastLoadedUrl());
        // A recommendation block sits ahead of the first entry. The orders after it must still be
        // read.
        readPage(aty, "<div>为你推荐</div> <li> ");
        waitFor("the finished order deposited", () -> serverOrder("5", "201805091000000006").get("deposit_status").getAsString().equals("1"));
        waitFor("the closed order invalid", () -> serverOrder("5", "201805011000000008").get("status").getAsString().equals("4"));
        assertEquals("1", serverOrder("5", "201805091000000006").get("status").getAsString());
        ((android.support.design.widget.TabLayout) aty.findViewById(R.id.tabLayout)).getTabAt(3).select();
        settle();
        for (String[] t : new String[][]{{"已存入", "坚果礼盒"}, {"无效", "碎花连衣裙 雪纺"}}) {
            Fragment tab = tab(aty, t[0]);
            // Each tab is refreshed so its list is fetched after the server changes above.
            refreshTappingShownRows(tab);
            waitFor(t[1] + " in " + t[0], () -> listed(tab, t[1]));
        }
    }

    @Test
    public void enteredFromGoodsTheNewestOrderIsCreated() {
        // These are the extras the goods screen passes. The rate 35 must show up as the new
        // order's commission_rate.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TBOrderListAty.class).putExtra("et", 5)
                .putExtra("pid", "1009").putExtra("rate", "35").putExtra("imgurl", "http://img.example/1009.png");
        readPage(open(TBOrderListAty.class, intent), "");
        // Code 200 from orderDetail means the order exists on the server.
        waitFor("the paid order created", () -> api("/Api/Order/orderDetail", "user_id", "5", "id", "201805121000000007").get("code").getAsInt() == 200);
        com.google.gson.JsonObject o = serverOrder("5", "201805121000000007");
        assertEquals("手机支架 桌面", o.get("product_name").getAsString());
        assertEquals("2", o.get("status").getAsString());
        assertEquals("19.90", o.get("actual_amount").getAsString());
        assertEquals("35", o.get("commission_rate").getAsString());
    }

    @Test
    public void pageWithNoOrdersIsLoadedAgain() {
        // With nobody signed in, the page has no orders. The screen must load the orders page
        // again with no nick.
        AlibcLogin.getInstance().logout(ANSWER);
        TBOrderListAty aty = open(TBOrderListAty.class);
        ShadowWebView page = readPage(aty, "");
        waitFor("the orders page loaded again", () -> page.getLastLoadedUrl().endsWith("/taobao/orders"));
    }
}
