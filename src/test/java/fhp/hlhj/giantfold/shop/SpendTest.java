package fhp.hlhj.giantfold.shop;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;

import fhp.hlhj.giantfold.R;
import fhp.hlhj.giantfold.activity.cameraScan.CameraNotAty;
import fhp.hlhj.giantfold.activity.login.LoginAty;
import fhp.hlhj.giantfold.activity.login.WechatLoginAty;
import fhp.hlhj.giantfold.activity.malls.SearchGoodAty;
import fhp.hlhj.giantfold.activity.message.MessageDetailAty;
import fhp.hlhj.giantfold.fragment.SpendBuyFgm;
import fhp.hlhj.giantfold.fragment.SpendLocalFgm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** B1: the spend tab, its online home and its local-life part. */
public class SpendTest extends ShopTest {
    @Test
    public void spendTabShowsAdsCategoriesTopicsAndLocalLife() throws Exception {
        newUserId();
        SpendBuyFgm buy = spendBuy();
        android.view.View root = buy.getView();
        AdapterView<?> titles = root.findViewById(R.id.tittleGrid);
        // Four online categories, with Taobao first and the super market last.
        assertEquals(4, titles.getCount());
        // On failure the message shows both items.
        assertTrue(item(titles, 0) + item(titles, 3), item(titles, 0).contains("淘宝") && item(titles, 3).contains("超级惠选"));
        RecyclerView topics = root.findViewById(R.id.gridView);
        waitFor("the topics", () -> topics.getAdapter().getItemCount() == 2);
        assertTrue(texts(row(topics, 0)).contains("夏日清凉专场"));
        // The ad slots load on their own, so the wait is on the first slot and then the fifth is
        // read.
        waitFor("the ad slots", () -> "家居".equals(((TextView) root.findViewById(R.id.title_1)).getText().toString()));
        assertEquals("显示器", ((TextView) root.findViewById(R.id.title_5)).getText().toString());
        // the first slot opens its Taobao link
        root.findViewById(R.id.btAdv1).performClick();
        Intent ad = nextStarted();
        assertScreen(MessageDetailAty.class, ad);
        assertEquals("taobao", ad.getStringExtra("et"));
        // Only the end of the address is checked, since the host comes from the server.
        assertTrue(ad.getStringExtra("url").endsWith("/coupon/edetail?itemId=1002"));
        root.findViewById(R.id.etSearch).performClick();
        assertScreen(SearchGoodAty.class, nextStarted());
        // the banner of the spend tab
        android.view.View spend = buy.getActivity().findViewById(R.id.viewPager);
        waitFor("the banner", () -> ((ViewPager) spend).getAdapter() != null);

        // The local tab opens only for a logged-in user, which newUserId provides.
        SpendLocalFgm local = showLocal(buy);
        AdapterView<?> kinds = local.getView().findViewById(R.id.tittleGrid);
        assertTrue(item(kinds, 0).contains("餐饮美食"));
        RecyclerView more = local.getView().findViewById(R.id.gridView);
        assertTrue(texts(row(more, 0)).contains("休闲运动"));
        assertEquals(4, more.getAdapter().getItemCount());
        RecyclerView rest = local.getView().findViewById(R.id.listView);
        assertEquals(1, rest.getAdapter().getItemCount());
        assertTrue(texts(row(rest, 0)).contains("生活服务"));
        // The rules button must start CameraNotAty. The screen is then opened directly to count
        // its pages.
        local.getView().findViewById(R.id.btRule).performClick();
        assertScreen(CameraNotAty.class, nextStarted());
        CameraNotAty rules = open(CameraNotAty.class);
        assertEquals(2, ((ViewPager) rules.findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    @Test
    public void loginGuardsSendLoggedOutUserToLogIn() {
        // Without newUserId there is no user here.
        SpendBuyFgm buy = spendBuy();
        // The Taobao category leads to LoginAty, while search, the local tab and messages lead to
        // WechatLoginAty.
        assertScreen(LoginAty.class, openCategory(buy, "淘宝"));
        buy.getView().findViewById(R.id.etSearch).performClick();
        assertScreen(WechatLoginAty.class, nextStarted());
        buy.getActivity().findViewById(R.id.btLocalFgm).performClick();
        assertScreen(WechatLoginAty.class, nextStarted());
        buy.getActivity().findViewById(R.id.btMessage).performClick();
        assertScreen(WechatLoginAty.class, nextStarted());
        // Pending work runs first, so a late-added local part would still be caught.
        settle();
        assertEquals(null, local(buy.getActivity()));
    }

    /** Taps the local-life tab (logged in) and returns its part once the merchant categories are in. */
    static SpendLocalFgm showLocal(SpendBuyFgm buy) {
        FragmentActivity main = buy.getActivity();
        main.findViewById(R.id.btLocalFgm).performClick();
        // The part counts once it is added and shows all four merchant categories.
        waitFor("the local-life part", () -> local(main) != null && ((AdapterView<?>) local(main).getView().findViewById(R.id.tittleGrid)).getCount() == 4);
        return local(main);
    }

    static SpendLocalFgm local(FragmentActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof SpendLocalFgm && f.isAdded()) return (SpendLocalFgm) f;
        return null;
    }
}
