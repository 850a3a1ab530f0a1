package fhp.hlhj.giantfold.mine;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import org.junit.Test;

import fhp.hlhj.giantfold.Contents;
import fhp.hlhj.giantfold.R;
import fhp.hlhj.giantfold.activity.partner.HeroAty;
import fhp.hlhj.giantfold.activity.partner.MyFansAty;
import fhp.hlhj.giantfold.activity.partner.PartnerAty;

import static org.junit.Assert.assertEquals;

/** D9: the fans screen's two tabs of the user's invited users, and the partner and hero screens. */
public class PartnerTest extends MineTest {
    @Test
    public void fansTabsListFansAndPartnerAndHeroShow() {
        newUserId();
        MyFansAty fans = open(MyFansAty.class);
        ViewPager pager = fans.findViewById(R.id.viewPager);
        for (int i = 0; i < 2; i++) {
            ((TabLayout) fans.findViewById(R.id.tabLayout)).getTabAt(i).select();
            settle();
            assertEquals(i, pager.getCurrentItem());
        }
        assertEquals(2, fans.getSupportFragmentManager().getFragments().size());
        assertFans(fans);
        Contents.INSTANCE.setUserId("1"); // 小明 invited 小红 and 小刚
        assertFans(open(MyFansAty.class), "小红", "小刚");
        assertEquals(1, found(open(PartnerAty.class), "合伙人"));
        assertEquals(1, found(open(HeroAty.class), "英雄榜"));
    }

    /** Both tabs list the user's invited users by nick name. */
    private static void assertFans(MyFansAty fans, String... names) {
        for (android.support.v4.app.Fragment f : fans.getSupportFragmentManager().getFragments()) {
            ListView list = f.getView().findViewById(R.id.listView);
            waitFor(names.length + " fans", () -> list.getAdapter() != null && list.getAdapter().getCount() == names.length);
            for (int i = 0; i < names.length; i++) assertEquals(names[i], list.getAdapter().getItem(i));
        }
    }

    private static int found(android.app.Activity a, String text) {
        java.util.ArrayList<android.view.View> views = new java.util.ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(views, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        return views.size();
    }
}
