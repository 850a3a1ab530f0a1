package fhp.hlhj.giantfold.mine;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.text.DecimalFormat;

import fhp.hlhj.giantfold.MainActivity;
import fhp.hlhj.giantfold.R;
import fhp.hlhj.giantfold.activity.login.WechatLoginAty;
import fhp.hlhj.giantfold.activity.malls.TBOrderListAty;
import fhp.hlhj.giantfold.activity.red.ShakeRedAty;
import fhp.hlhj.giantfold.activity.user.HelpCenterAty;
import fhp.hlhj.giantfold.activity.user.OrderAty;
import fhp.hlhj.giantfold.fragment.NavFragment;
import fhp.hlhj.giantfold.fragment.SelfLoginedFgm;
import fhp.hlhj.giantfold.fragment.SelfUnLoginFgm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** D1: the mine tab logged out and logged in, and the nav tab's shortcuts. */
public class MineTabTest extends MineTest {
    private static View shown(MainActivity main, int radio, Class<? extends Fragment> kind) {
        click(main, radio);
        settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (kind.isInstance(f) && !f.isHidden()) return f.getView();
        throw new AssertionError(kind.getSimpleName() + " not shown");
    }

    private static void opens(View tab, int button, Class<?> screen) {
        clearStarted();
        tab.findViewById(button).performClick();
        assertEquals(screen.getName(), nextStarted().getComponent().getClassName());
    }

    /** Swiped on eight pages, the pager holds only the current page and its two neighbours. */
    private static void swipedKeepsThreePages(ViewPager pager) {
        for (int i = 0; i < 8; i++) pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        assertEquals(3, pager.getChildCount());
    }

    @Test
    public void loggedOutMineShowsPagerAndLoginAndShortcutsAskLogin() {
        MainActivity main = open(MainActivity.class);
        View mine = shown(main, R.id.rbSelf, SelfUnLoginFgm.class);
        assertNotNull(((ViewPager) mine.findViewById(R.id.viewPager)).getAdapter());
        swipedKeepsThreePages(mine.findViewById(R.id.viewPager));
        assertEquals(4, ((LinearLayout) mine.findViewById(R.id.indectorLo)).getChildCount());
        opens(mine, R.id.btLogin, WechatLoginAty.class);
        View nav = shown(main, R.id.rbNav, NavFragment.class);
        for (int b : new int[]{R.id.btOrder, R.id.tbOrder, R.id.btHelpCenter, R.id.btShake}) opens(nav, b, WechatLoginAty.class);
    }

    @Test
    public void loggedInMineShowsBannersTotalsAndLatestOrderAndShortcutsOpenScreens() {
        String user = newUserId();
        MainActivity main = open(MainActivity.class);
        View mine = shown(main, R.id.rbSelf, SelfLoginedFgm.class);
        waitFor("the latest order", () -> ((TextView) mine.findViewById(R.id.latestTitle)).getText().length() > 0);
        waitFor("the hot ad", () -> mine.findViewById(R.id.loHot).getVisibility() == View.VISIBLE);
        JsonObject info = api("/Api/User/getUser", "user_id", user).getAsJsonObject("data");
        DecimalFormat df = new DecimalFormat("0.000");
        assertEquals(df.format(info.get("balance").getAsDouble()), ((TextView) mine.findViewById(R.id.tvAvailable)).getText().toString());
        assertEquals(df.format(info.get("principal").getAsDouble()), ((TextView) mine.findViewById(R.id.tvSpendAll)).getText().toString());
        assertEquals("新人红包", ((TextView) mine.findViewById(R.id.latestTitle)).getText().toString());
        assertEquals("不存入", ((TextView) mine.findViewById(R.id.latestStatus)).getText().toString());
        assertEquals(2, ((LinearLayout) mine.findViewById(R.id.indectorLo)).getChildCount());
        swipedKeepsThreePages(mine.findViewById(R.id.viewPager));
        opens(mine, R.id.btMore, OrderAty.class);
        View nav = shown(main, R.id.rbNav, NavFragment.class);
        waitFor("the tip from config", () -> ((TextView) nav.findViewById(R.id.tv)).getText().toString().startsWith("新手提示"));
        opens(nav, R.id.btOrder, OrderAty.class);
        opens(nav, R.id.tbOrder, TBOrderListAty.class);
        opens(nav, R.id.btHelpCenter, HelpCenterAty.class);
        opens(nav, R.id.btShake, ShakeRedAty.class);
    }

    /** The tabs' answers that come after the user left the main screen fail nothing (the main thread's uncaught errors). */
    @Test
    public void answersAfterLeavingTheTabsFailNothing() {
        newUserId();
        java.util.List<Throwable> uncaught = new java.util.ArrayList<>();
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler was = main.getUncaughtExceptionHandler();
        main.setUncaughtExceptionHandler((t, e) -> uncaught.add(e));
        try {
            org.robolectric.android.controller.ActivityController<MainActivity> screen = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup();
            for (int radio : new int[]{R.id.rbGrow, R.id.rbSelf, R.id.rbNav}) {
                click(screen.get(), radio);
                screen.get().getSupportFragmentManager().executePendingTransactions();
            }
            screen.pause().stop().destroy();
            settle();
        } finally {
            main.setUncaughtExceptionHandler(was);
        }
        assertEquals("[]", uncaught.toString());
    }
}
