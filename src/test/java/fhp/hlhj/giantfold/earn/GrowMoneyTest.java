package fhp.hlhj.giantfold.earn;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;

import cn.sharesdk.onekeyshare.OnekeyShare;
import fhp.hlhj.giantfold.Contents;
import fhp.hlhj.giantfold.R;
import fhp.hlhj.giantfold.activity.annualized.AnnualizedAty;
import fhp.hlhj.giantfold.activity.annualized.ShowAnnualAty;
import fhp.hlhj.giantfold.activity.red.DayRed;
import fhp.hlhj.giantfold.activity.red.ShakeRedAty;
import fhp.hlhj.giantfold.customView.RadarView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C1: the grow tab, the annual rate's factors and its poster. */
public class GrowMoneyTest extends EarnTest {
    @Test
    public void growTabShowsRateOpensToolsAndSharesPoster() {
        loginNew();
        View tab = growTab();
        JsonObject u = user();
        // The tab shows the server's annual_rate with a "%" added.
        assertEquals(u.get("annual_rate").getAsString() + "%", ((TextView) tab.findViewById(R.id.realRate)).getText().toString());
        assertEquals("5.000", ((TextView) tab.findViewById(R.id.availableMoney)).getText().toString());
        assertEquals("累计收入0.000", ((TextView) tab.findViewById(R.id.totalIncrease)).getText().toString());
        RecyclerView tools = tab.findViewById(R.id.recyclerview);
        tools.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(DayRed.class.getName(), nextStarted().getComponent().getClassName());
        tools.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(ShakeRedAty.class.getName(), nextStarted().getComponent().getClassName());
        tools.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The third tool shares a URL that carries the user's id as its "a" parameter.
        assertTrue(OnekeyShare.lastShare.url.endsWith("?a=" + Contents.INSTANCE.getUserId()));

        tab.findViewById(R.id.arcProgress).performClick();
        Intent next = nextStarted();
        AnnualizedAty annual = open(AnnualizedAty.class, next);
        waitFor("the factors", () -> !text(annual, R.id.tvRate).isEmpty());
        JsonObject ef = server("/Api/InterestRate/getAnnualRateAffect", "user_id=" + Contents.INSTANCE.getUserId());
        JsonObject f = ef.getAsJsonObject("data");
        float[] want = new float[5];
        String[] keys = {"friend_invite", "shopping_action", "consumption_ability", "use_frequency", "sharing_frequency"};
        // The radar plots each factor as a fraction, e.g. 35 → 0.35, in the order of keys.
        for (int i = 0; i < 5; i++) want[i] = f.get(keys[i]).getAsInt() * 0.01f;
        RadarView radar = annual.findViewById(R.id.polyView);
        for (int i = 0; i < 5; i++) assertEquals(want[i], radar.getPointValue().get(i), 0.001);
        // Point 1 is labelled with its name followed by the server's shopping_action figure.
        assertEquals("购物行为" + f.get("shopping_action").getAsString(), radar.getPointName().get(1));
        assertEquals(ef.get("annual_rate").getAsString(), text(annual, R.id.tvRate));
        // The bar is the rate level times 20, e.g. level 3 → 60.
        assertEquals(ef.get("annual_rate_level").getAsInt() * 20, ((ProgressBar) annual.findViewById(R.id.progress)).getProgress());
        int[] factors = {R.id.tvFriend, R.id.tvBuy, R.id.tvSpend, R.id.tvFrequency, R.id.tvShare};
        for (int i = 0; i < 5; i++) {
            click(annual, factors[i]);
            PopupWindow pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(pop.isShowing());
            // Lets the pager lay out its pages before the shown page is looked for.
            settle();
            View page = shown(pop.getContentView().findViewById(R.id.viewPager));
            // Each factor's popup opens on the page whose title starts the matching radar point's
            // label.
            assertTrue(radar.getPointName().get(i).startsWith(((TextView) page.findViewById(R.id.itemTitle)).getText().toString()));
            pop.dismiss();
        }

        click(annual, R.id.btLevelUp);
        ShowAnnualAty poster = open(ShowAnnualAty.class, nextStarted());
        // Cleared first, so the assertion below sees this click's share and not an earlier one.
        OnekeyShare.lastShare = null;
        click(poster, R.id.btCommit);
        assertTrue(new java.io.File(OnekeyShare.lastShare.imagePath).length() > 0);
        RecyclerView thumbs = poster.findViewById(R.id.recyclerview);
        ViewPager pages = poster.findViewById(R.id.viewPager);
        for (int i = 4; i < 6; i++) {
            // Scrolled into view and settled first, so the thumbnail's view holder exists to be
            // clicked.
            thumbs.scrollToPosition(i);
            settle();
            thumbs.findViewHolderForAdapterPosition(i).itemView.performClick();
            // the screen's frames run the pager's scroll to the page, which then drops far pages
            for (int frame = 0; frame < 3; frame++) {
                pages.computeScroll();
                settle();
            }
            OnekeyShare.lastShare = null;
            click(poster, R.id.btCommit);
            assertTrue(new java.io.File(OnekeyShare.lastShare.imagePath).length() > 0);
        }
    }

    /** The page of the pager on screen. */
    static View shown(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).getLeft() - pager.getPaddingLeft() == pager.getScrollX()) return pager.getChildAt(i);
        throw new AssertionError("no page on screen");
    }
}
