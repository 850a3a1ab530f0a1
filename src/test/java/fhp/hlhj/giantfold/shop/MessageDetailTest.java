package fhp.hlhj.giantfold.shop;

import android.content.Intent;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.kepler.jd.login.KeplerApiManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import fhp.hlhj.giantfold.Servers;
import fhp.hlhj.giantfold.activity.message.MessageDetailAty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** B7: an ad or message link opened in the Taobao or JD stand-in; a paid Taobao trade is recorded. */
public class MessageDetailTest extends ShopTest {
    @Test
    public void taobaoLinkTradesAndRecordsTheOrder() throws Exception {
        String user = newUserId();
        // A fresh order id per run, so the order found can only come from this trade.
        String url = Servers.base + "/coupon/edetail?itemId=1005", orderId = "TB" + System.nanoTime();
        AlibcTrade.setTestResult(orderId);
        MessageDetailAty link = open(MessageDetailAty.class, link("taobao", url));
        assertEquals(url, AlibcTrade.lastUrl);
        // The screen hands the link on and finishes at once.
        assertTrue(link.isFinishing());
        waitFor("the order on the server", () -> MallTest.order(user, orderId) == 200);
    }

    @Test
    public void jdLinkOpensKeplerAndNoTypeOpensNothing() {
        String url = Servers.base + "/jd/item/3002";
        assertTrue(open(MessageDetailAty.class, link("jd", url)).isFinishing());
        assertEquals("jdUrl", KeplerApiManager.lastPage);
        assertEquals(url, KeplerApiManager.lastArgument);
        // This is cleared first, so a null after opening shows that a link with no type starts no
        // trade.
        AlibcTrade.lastUrl = null;
        assertTrue(open(MessageDetailAty.class, link(null, url)).isFinishing());
        assertEquals(null, AlibcTrade.lastUrl);
    }

    static Intent link(String et, String url) {
        return new Intent(RuntimeEnvironment.getApplication(), MessageDetailAty.class).putExtra("et", et).putExtra("url", url);
    }
}
