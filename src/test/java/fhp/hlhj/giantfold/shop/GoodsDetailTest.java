package fhp.hlhj.giantfold.shop;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import fhp.hlhj.giantfold.Contents;
import fhp.hlhj.giantfold.MainActivity;
import fhp.hlhj.giantfold.R;
import fhp.hlhj.giantfold.Servers;
import fhp.hlhj.giantfold.activity.malls.GoodsDetailAty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** B6: a goods detail from the partner API, asked with the Taoke token MainActivity gets. */
public class GoodsDetailTest extends ShopTest {
    @Test
    public void goodsDetailShowsThePartnersPage() {
        // An empty token makes the wait below end only once MainActivity has fetched a new one.
        Contents.INSTANCE.setTaokeToken("");
        open(MainActivity.class);
        waitFor("the Taoke token", () -> !Contents.INSTANCE.getTaokeToken().isEmpty());
        GoodsDetailAty detail = open(GoodsDetailAty.class, detail("1004"));
        WebView web = detail.findViewById(R.id.webView);
        waitFor("the detail page", () -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(Servers.base + "/coupon/edetail?itemId=1004", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void goodsGoneOrTokenRefusedShowsOffShelf() {
        // A refused token must give the same off-shelf toast as goods that are gone, and load no
        // page.
        Contents.INSTANCE.setTaokeToken("expired");
        GoodsDetailAty detail = open(GoodsDetailAty.class, detail("1004"));
        waitFor("the answer", () -> "商品已下架".equals(lastToast()));
        assertNull(shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    static Intent detail(String id) {
        return new Intent(RuntimeEnvironment.getApplication(), GoodsDetailAty.class).putExtra("goodId", id);
    }
}
