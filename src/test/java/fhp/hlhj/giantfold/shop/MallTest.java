package fhp.hlhj.giantfold.shop;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.kepler.jd.login.KeplerApiManager;
import com.liaoinstan.springview.widget.SpringView;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

import fhp.hlhj.giantfold.R;
import fhp.hlhj.giantfold.Servers;
import fhp.hlhj.giantfold.activity.malls.MallAty;
import fhp.hlhj.giantfold.activity.message.MessageDetailAty;
import fhp.hlhj.giantfold.fragment.SpendBuyFgm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** B2: the Taobao, Tmall and JD malls: categories, goods, paging and buying. */
public class MallTest extends ShopTest {
    /**
     * Hits on this path show whether a next page was asked.
     */
    static final String GOODS = "/Api/Product/getProductList";

    @Test
    public void taobaoMallShowsGoodsAndAPaidTradeCreatesTheOrder() throws Exception {
        String user = newUserId();
        SpendBuyFgm buy = spendBuy();
        Intent intent = openCategory(buy, "淘宝");
        assertScreen(MallAty.class, intent);
        MallAty mall = open(MallAty.class, intent);
        RecyclerView list = mall.findViewById(R.id.recyclerview);
        // One header row, then three goods.
        waitFor("the goods", () -> list.getAdapter().getItemCount() == 1 + 3);
        AdapterView<?> kinds = row(list, 0).findViewById(R.id.gridView);
        waitFor("the categories", () -> kinds.getCount() == 2);
        assertTrue(item(kinds, 0).contains("女装"));
        assertTrue(texts(row(list, 1)).contains("夏季纯棉T恤"));
        waitFor("the mall's ad", () -> row(list, 0).findViewById(R.id.loAdv).getVisibility() == View.VISIBLE);
        // Nothing has been started yet, so the intent after the ad click is the ad's own.
        assertNull(nextStarted());
        row(list, 0).findViewById(R.id.advImg).performClick();
        Intent ad = nextStarted();
        assertScreen(MessageDetailAty.class, ad);
        assertTrue(ad.getStringExtra("url").endsWith("/coupon/edetail?itemId=1003"));
        long asked = hits(GOODS);
        ((SpringView.OnFreshListener) mall).onLoadmore();
        // Exactly one more goods request: loading more asks one page, not a reload.
        waitFor("the next page", () -> hits(GOODS) == asked + 1);

        // A fresh order id per run, so an order found on the server can only come from this trade.
        String orderId = "TB" + System.nanoTime();
        AlibcTrade.setTestResult(orderId);
        row(list, 1).performClick();
        assertTrue(AlibcTrade.lastUrl, AlibcTrade.lastUrl.endsWith("1001"));
        // The trade URL starts with the server base. Its path is fetched to check the page shows
        // the goods' name and price.
        String page = new String(get(AlibcTrade.lastUrl.substring(Servers.base.length())), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("夏季纯棉T恤 女 宽松") && page.contains("￥39.90"));
        waitFor("the order on the server", () -> order(user, orderId) == 200);
    }

    @Test
    public void unpaidTradeCreatesNoOrder() throws Exception {
        String user = newUserId();
        MallAty mall = open(MallAty.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MallAty.class).putExtra("name", "天猫").putExtra("pid", "2"));
        RecyclerView list = mall.findViewById(R.id.recyclerview);
        waitFor("the goods", () -> list.getAdapter().getItemCount() == 1 + 3);
        assertTrue(texts(row(list, 1)).contains("不锈钢保温杯"));
        row(list, 1).performClick();
        settle();
        // The user is new, so an empty order list shows the unpaid trade recorded nothing.
        assertEquals(0, json("/Api/Order/orderList?b_type=taobao&user_id=" + user).getAsJsonArray("data").size());
    }

    @Test
    public void jdMallOpensKeplerAndPagesOn() throws Exception {
        newUserId();
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MallAty.class).putExtra("name", "京东").putExtra("pid", "3");
        MallAty mall = open(MallAty.class, intent);
        RecyclerView list = mall.findViewById(R.id.recyclerview);
        waitFor("the goods", () -> list.getAdapter().getItemCount() == 1 + 3);
        AdapterView<?> kinds = row(list, 0).findViewById(R.id.gridView);
        waitFor("the categories", () -> kinds.getCount() == 2);
        assertTrue(item(kinds, 0).contains("手机"));
        row(list, 1).performClick();
        // JD goods open the item detail page with the goods id.
        assertEquals("itemDetails", KeplerApiManager.lastPage);
        assertEquals("3001", KeplerApiManager.lastArgument);
        long asked = hits(GOODS);
        ((SpringView.OnFreshListener) mall).onLoadmore();
        waitFor("the next JD page", () -> hits(GOODS) == asked + 1);
    }

    /**
     * Returns the code orderDetail answers, where 200 means the order exists. Exceptions are
     * rethrown unchecked so this can run inside a wait.
     */
    static int order(String user, String orderId) {
        try {
            return json("/Api/Order/orderDetail?user_id=" + user + "&id=" + orderId).get("code").getAsInt();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
