package fhp.hlhj.giantfold.shop;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.kepler.jd.login.KeplerApiManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import fhp.hlhj.giantfold.R;
import fhp.hlhj.giantfold.activity.malls.SearchGoodAty;
import fhp.hlhj.giantfold.activity.malls.SearchResultAty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** B5: search with its hot tags, the three modes, and sorting of the results. */
public class SearchTest extends ShopTest {
    @Test
    public void searchShowsHotTagsAndSearchesInEachMode() throws Exception {
        newUserId();
        SearchGoodAty search = open(SearchGoodAty.class);
        waitFor("the hot tags", () -> texts(search.findViewById(R.id.tagView)).contains("连衣裙"));
        type(search, R.id.etSearch, "耳机");
        click(search, R.id.btSearch);
        Intent tk = nextStarted();
        assertScreen(SearchResultAty.class, tk);
        SearchResultAty found = open(SearchResultAty.class, tk);
        RecyclerView list = found.findViewById(R.id.recyclerview);
        waitFor("the results", () -> list.getAdapter().getItemCount() == 1);
        assertTrue(texts(row(list, 0)).contains("降噪蓝牙耳机"));
        type(found, R.id.etSearch, "手");
        click(found, R.id.btSearch);
        // Two rows with 手工牛轧糖 first: the new search replaced the earlier single row instead of
        // adding to it.
        waitFor("the new search alone", () -> list.getAdapter().getItemCount() == 2 && texts(row(list, 0)).contains("手工牛轧糖"));

        TabLayout tabs = search.findViewById(R.id.tabLayout);
        // Tab 1 makes a signed Taobao search with the keyword 耳机 still in the box.
        tabs.getTabAt(1).select();
        click(search, R.id.btSearch);
        SearchResultAty taobao = open(SearchResultAty.class, nextStarted());
        RecyclerView signed = taobao.findViewById(R.id.recyclerview);
        waitFor("the signed Taobao search", () -> signed.getAdapter().getItemCount() == 1);
        assertTrue(texts(row(signed, 0)).contains("降噪蓝牙耳机"));

        // Tab 2 hands the keyword to the JD search page instead of a result screen.
        tabs.getTabAt(2).select();
        click(search, R.id.btSearch);
        assertEquals("search", KeplerApiManager.lastPage);
        assertEquals("耳机", KeplerApiManager.lastArgument);
        // An empty keyword is refused with a toast.
        type(search, R.id.etSearch, "");
        click(search, R.id.btSearch);
        assertEquals("搜点什么？", lastToast());
    }

    @Test
    public void resultsSortBySalesAndPriceAndAllShowsTheFirstSearchAgain() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultAty.class).putExtra("so", "女");
        SearchResultAty found = open(SearchResultAty.class, intent);
        RecyclerView list = found.findViewById(R.id.recyclerview);
        // Eleven results for 女, with 夏季纯棉T恤 first.
        waitFor("the results", () -> list.getAdapter().getItemCount() == 11);
        assertTrue(texts(row(list, 0)).contains("夏季纯棉T恤"));
        click(found, R.id.btSell);
        // Sorting by sales shows ten rows. A second click reverses the order.
        waitFor("most sales first", () -> list.getAdapter().getItemCount() == 10 && texts(row(list, 1)).contains("款9"));
        click(found, R.id.btSell);
        waitFor("fewest sales first", () -> texts(row(list, 0)).contains("款1"));
        click(found, R.id.btPrice);
        waitFor("dearest first", () -> texts(row(list, 0)).contains("夏季纯棉T恤"));
        click(found, R.id.btPrice);
        waitFor("cheapest first", () -> texts(row(list, 0)).contains("款1"));
        // The count is taken first, so the wait ends once the next page has been asked.
        long asked = hits("/router/rest");
        found.onLoadmore();
        waitFor("the next page", () -> hits("/router/rest") > asked);
        settle();
        // The next page comes back empty, and the ten rows must stay.
        assertEquals("an empty next page keeps the rows", 10, list.getAdapter().getItemCount());
        click(found, R.id.btAll);
        waitFor("the first search", () -> list.getAdapter().getItemCount() == 11 && texts(row(list, 0)).contains("夏季纯棉T恤"));
        // Settling and counting again checks that no late answer changes the restored list.
        settle();
        assertEquals(11, list.getAdapter().getItemCount());
        // This is cleared so the wait ends only on this click's trade.
        com.alibaba.baichuan.android.trade.AlibcTrade.lastUrl = null;
        row(list, 1).performClick();
        waitFor("the trade page", () -> com.alibaba.baichuan.android.trade.AlibcTrade.lastUrl != null);
        assertTrue(com.alibaba.baichuan.android.trade.AlibcTrade.lastUrl.contains("itemId=1003"));
    }
}
