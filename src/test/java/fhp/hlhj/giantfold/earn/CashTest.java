package fhp.hlhj.giantfold.earn;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import fhp.hlhj.giantfold.Contents;
import fhp.hlhj.giantfold.R;
import fhp.hlhj.giantfold.activity.user.BindAliAty;
import fhp.hlhj.giantfold.activity.user.GetCashAty;
import fhp.hlhj.giantfold.activity.user.UserCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** C5 and C6: binding Alipay, then withdrawing to it. */
public class CashTest extends EarnTest {
    @Test
    public void bindAlipayIsSavedAndShown() {
        loginNew();
        ActivityController<UserCenter> center = Robolectric.buildActivity(UserCenter.class).setup();
        settle();
        click(center.get(), R.id.btZfb);
        BindAliAty bind = open(BindAliAty.class, nextStarted());
        type(bind, R.id.etAliUserName, "pay@example.com");
        click(bind, R.id.btCommit);
        settle();
        // The real name is still empty, so pressing commit must send nothing and stay open.
        assertFalse("an empty name sends nothing", bind.isFinishing());
        type(bind, R.id.etTrueName, "张三");
        click(bind, R.id.btCommit);
        waitFor("the binding", bind::isFinishing);
        assertEquals("pay@example.com", user().get("alipay_account").getAsString());
        assertEquals("张三", user().get("alipay_user_name").getAsString());
        // Pausing and resuming makes the centre reload the user and show the new account.
        center.pause().resume();
        waitFor("the account shown", () -> text(center.get(), R.id.tvAli).equals("pay@example.com"));
    }

    @Test
    public void withdrawBindsFirstThenLowersBalance() {
        loginNew();
        View tab = growTab();
        tab.findViewById(R.id.btGetCash).performClick();
        // An account with no Alipay binding is sent to the binding screen first.
        assertEquals(BindAliAty.class.getName(), nextStarted().getComponent().getClassName());
        // Binds through the server directly, so the second press opens the withdrawal screen.
        server("/Api/User/bindAlipay", "user_id=" + Contents.INSTANCE.getUserId() + "&alipay_account=b@example.com&alipay_user_name=Yi");
        tab = growTab();
        tab.findViewById(R.id.btGetCash).performClick();
        GetCashAty cash = open(GetCashAty.class, nextStarted());
        // A new user starts with 5.00, which this screen shows with three decimals. Withdrawing 2
        // leaves 3.00 on the server and 3.000 on screen.
        assertEquals("可用余额5.000", text(cash, R.id.availableMoney));
        type(cash, R.id.etAliUserName, "2");
        click(cash, R.id.btCommit);
        waitFor("the withdrawal", cash::isFinishing);
        assertEquals("申请成功", lastToast());
        assertEquals("3.00", user().get("balance").getAsString());
        assertEquals("3.000", ((TextView) growTab().findViewById(R.id.availableMoney)).getText().toString());
    }

    @Test
    public void amountOverBalanceIsRefused() {
        loginNew();
        server("/Api/User/bindAlipay", "user_id=" + Contents.INSTANCE.getUserId() + "&alipay_account=c@example.com&alipay_user_name=Bing");
        growTab().findViewById(R.id.btGetCash).performClick();
        GetCashAty cash = open(GetCashAty.class, nextStarted());
        // "." is not a number, so nothing is sent.
        type(cash, R.id.etAliUserName, ".");
        click(cash, R.id.btCommit);
        settle();
        assertFalse("no number sends nothing", cash.isFinishing());
        type(cash, R.id.etAliUserName, "5.5");
        click(cash, R.id.btCommit);
        // 5.5 exceeds the 5.00 balance, so the server refuses and the balance stays unchanged.
        waitFor("the refusal", () -> "余额不足".equals(lastToast()));
        assertFalse(cash.isFinishing());
        assertEquals("5.00", user().get("balance").getAsString());
    }
}
