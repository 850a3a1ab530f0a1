package fhp.hlhj.giantfold.login;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import fhp.hlhj.giantfold.AppTest;
import fhp.hlhj.giantfold.Contents;
import fhp.hlhj.giantfold.MainActivity;
import fhp.hlhj.giantfold.R;
import fhp.hlhj.giantfold.activity.login.Init2Aty;
import fhp.hlhj.giantfold.activity.login.Init3Aty;
import fhp.hlhj.giantfold.activity.login.InitAty;
import fhp.hlhj.giantfold.activity.login.WechatLoginAty;
import fhp.hlhj.giantfold.activity.message.MessageDetailAty;
import fhp.hlhj.giantfold.fragment.GrowMoneyFgm;
import fhp.hlhj.giantfold.fragment.NavFragment;
import fhp.hlhj.giantfold.fragment.SelfLoginedFgm;
import fhp.hlhj.giantfold.fragment.SelfUnLoginFgm;
import fhp.hlhj.giantfold.fragment.SpendFgm;
import fhp.hlhj.giantfold.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A1: the splash, the ad countdown, the first run's guide or the auto-login, MainActivity's tabs and the passphrase lookup. */
public class StartTest extends AppTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private static String name(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void firstRunShowsTheGuideThenMain() {
        open(Init2Aty.class);
        Intent next = waitForStarted("the ad screen");
        assertEquals(Init3Aty.class.getName(), name(next));
        Init3Aty ad = open(Init3Aty.class, next);
        assertEquals(InitAty.class.getName(), name(nextStarted()));
        assertTrue(ad.isFinishing());
        // Gives the ad screen's countdown time to start something, if it ever would.
        for (int i = 0; i < 14; i++) settle();
        // On the first run, the ad screen starts only the guide and then finishes.
        assertNull("the ad screen's countdown stays off on the first run", nextStarted());
        InitAty guide = open(InitAty.class, new Intent(app, InitAty.class));
        click(guide, R.id.btSkip);
        assertEquals(MainActivity.class.getName(), name(waitForStarted("main")));
    }

    @Test
    public void laterRunLogsInBySavedType() {
        SPUtils.INSTANCE.saveIsFirst(app, 0);
        SPUtils.INSTANCE.saveUser(app, "13800000001", "123456");
        SPUtils.INSTANCE.saveOpenId(app, "oWX_0004");
        // Each run pairs a saved login type with the user id it must end on: type 0 (phone) → 1,
        // type 1 (WeChat open id) → 4.
        String[][] runs = {{"0", "1"}, {"1", "4"}};
        for (String[] run : runs) {
            // Reset each run, so one run's login cannot carry over into the next.
            Contents.INSTANCE.setUserId("0");
            Contents.INSTANCE.setThird_Key("");
            SPUtils.INSTANCE.saveLoginType(app, Integer.parseInt(run[0]));
            open(Init2Aty.class);
            Init3Aty ad = open(Init3Aty.class, waitForStarted("the ad screen"));
            assertTrue(text(ad, R.id.btSkip).startsWith("跳过"));
            assertEquals(MainActivity.class.getName(), name(waitForStarted("main after the countdown")));
            assertEquals("login type " + run[0], run[1], Contents.INSTANCE.getUserId());
        }
        // the guide's skip, again after a failed login
        SPUtils.INSTANCE.saveLoginType(app, 0);
        SPUtils.INSTANCE.saveUser(app, "13800000001", "wrong");
        InitAty guide = open(InitAty.class);
        // Skipping twice checks that a failed login still allows the next try.
        for (int i = 0; i < 2; i++) {
            ShadowToast.reset();
            click(guide, R.id.btSkip);
            waitFor("the failed login", () -> lastToast() != null);
        }
    }

    private static Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f.getId() == R.id.mainFrame && !f.isHidden()) return f;
        return null;
    }

    @Test
    public void tabsSwitchAndMineTabFollowsLogin() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        settle();
        assertTrue(shown(main) instanceof SpendFgm);
        click(main, R.id.rbGrow);
        settle();
        assertTrue(shown(main) instanceof GrowMoneyFgm);
        main.change(R.id.rbNav);
        settle();
        assertTrue(shown(main) instanceof NavFragment);
        // change() takes a button id, as above, or a tab index, as here.
        main.change(2);
        settle();
        assertTrue(shown(main) instanceof SelfUnLoginFgm);
        shown(main).getView().findViewById(R.id.btLogin).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(WechatLoginAty.class.getName(), name(chooser.intent));
        logIn("13800000002", "123456");
        // The chooser's result is delivered by hand, as if the login flow had returned.
        shadowOf(main).receiveResult(chooser.intent, android.app.Activity.RESULT_OK, null);
        // The pause and resume make the Mine tab check the login again.
        controller.pause().resume();
        settle();
        assertTrue(shown(main) instanceof SelfLoginedFgm);
        assertTrue(((RadioButton) main.findViewById(R.id.rbSelf)).isChecked());
    }

    @Test
    public void passphraseOnTheClipboardIsLookedUp() {
        app.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("tkl", "复制这条信息￥T1005abc￥后打开手机淘宝"));
        open(MainActivity.class);
        waitFor("the passphrase dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("不锈钢保温杯 500ml", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        Intent page = nextStarted();
        assertEquals(MessageDetailAty.class.getName(), name(page));
        assertTrue(page.getStringExtra("url").endsWith("itemId=1005"));

        // The passphrase may be marked with the fullwidth "￥" or the plain "¥", and both must be
        // looked up.
        app.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("tkl", "复制这条信息¥T1006abc¥后打开手机淘宝"));
        open(MainActivity.class);
        // Must be a new dialog and not the first one still left over.
        waitFor("the ¥ passphrase dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != dialog);
        TextView title = ShadowDialog.getLatestDialog().findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals("手工牛轧糖 500g", title.getText().toString());
    }
}
