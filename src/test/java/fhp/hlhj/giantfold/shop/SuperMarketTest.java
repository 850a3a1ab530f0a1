package fhp.hlhj.giantfold.shop;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.baichuan.android.trade.AlibcTrade;

import org.junit.Test;


import fhp.hlhj.giantfold.R;
import fhp.hlhj.giantfold.activity.malls.SuperMarketAty;
import fhp.hlhj.giantfold.fragment.AllGoodsFgm;

import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** B3: the super market: a tab per outside category, its goods page by page, buying through the converted coupon link. */
public class SuperMarketTest extends ShopTest {
    @Test
    public void superMarketShowsCategoriesGoodsAndBuysThroughTheCouponLink() throws Exception {
        newUserId();
        assertScreen(SuperMarketAty.class, openCategory(spendBuy(), "超级惠选"));
        // Built without the category's intent. The tap above only checked which screen it targets.
        org.robolectric.android.controller.ActivityController<SuperMarketAty> screen = org.robolectric.Robolectric.buildActivity(SuperMarketAty.class).setup();
        settle();
        SuperMarketAty market = screen.get();
        ViewPager pager = market.findViewById(R.id.viewPager);
        waitFor("the categories", () -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        String tabs = texts(market.findViewById(R.id.tabLayout));
        assertTrue(tabs, tabs.contains("女装") && tabs.contains("美食") && tabs.contains("数码"));
        // The first tab's fragment is picked by its "index" argument, not by its place in the
        // manager.
        AllGoodsFgm first = (AllGoodsFgm) market.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AllGoodsFgm && f.getArguments().getInt("index") == 0).findFirst().get();
        RecyclerView list = first.getView().findViewById(R.id.recyclerview);
        // The list has one more row than it has goods.
        waitFor("the first page of goods", () -> list.getAdapter().getItemCount() == 10 + 1);
        first.nextPage(); // as the scroll view does at its bottom
        // Checked without waiting, so nextPage must add the next two goods before it returns.
        assertEquals(12 + 1, list.getAdapter().getItemCount());
        String shown = texts(row(list, 0));
        assertTrue(shown, shown.contains("夏季纯棉T恤") && shown.contains("39.9") && shown.contains("59.90") && shown.contains("20"));
        AlibcTrade.lastUrl = null;
        row(list, 0).performClick();
        waitFor("the trade page", () -> AlibcTrade.lastUrl != null);
        // The click must buy through the converted coupon link carrying the pid, not the plain
        // item page.
        assertTrue(AlibcTrade.lastUrl, AlibcTrade.lastUrl.endsWith("/coupon/edetail?itemId=1001&pid=mm_0_2_3"));

        // a trade done with no paid order, then a good left before its link comes: no error either time
        ShadowToast.reset();
        // With no ids the paid list is empty, not null. So the trade answers success with no paid
        // order.
        AlibcTrade.setTestResult();
        AlibcTrade.lastUrl = null;
        row(list, 1).performClick();
        waitFor("the trade page", () -> AlibcTrade.lastUrl != null);
        AlibcTrade.lastUrl = null;
        row(list, 2).performClick();
        // The screen is destroyed before the second good's link comes, so no trade page may open
        // after it.
        screen.pause().stop().destroy();
        settle();
        assertEquals(null, AlibcTrade.lastUrl);
        // Neither the empty trade nor the abandoned good may show a toast.
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
