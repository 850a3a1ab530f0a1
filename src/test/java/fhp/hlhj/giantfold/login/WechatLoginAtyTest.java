package fhp.hlhj.giantfold.login;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Random;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import fhp.hlhj.giantfold.AppTest;
import fhp.hlhj.giantfold.Contents;
import fhp.hlhj.giantfold.MainActivity;
import fhp.hlhj.giantfold.R;
import fhp.hlhj.giantfold.activity.login.LoginAty;
import fhp.hlhj.giantfold.activity.login.OtherLoginAty;
import fhp.hlhj.giantfold.activity.login.WechatLoginAty;
import fhp.hlhj.giantfold.activity.user.BindPhoneAty;
import fhp.hlhj.giantfold.activity.user.InfoAty;
import fhp.hlhj.giantfold.activity.user.MyGainAty;
import fhp.hlhj.giantfold.activity.user.UserCenter;
import fhp.hlhj.giantfold.utils.SPUtils;
import fhp.hlhj.stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A5: WeChat sign-in through the third-party login, binding a phone, the login chooser. */
public class WechatLoginAtyTest extends AppTest {
    @After
    public void signOut() {
        // Clears the WeChat test user so no later test signs in with it.
        ShareSDK.setTestUser(Wechat.NAME, null);
    }

    /** The sign-in screen as a user reaches it: MainActivity has fetched the third-party key. */
    private static WechatLoginAty signIn(String unionid) {
        open(MainActivity.class);
        // Without the third-party key, the sign-in has no key to send with the login.
        waitFor("the third-party key", () -> !Contents.INSTANCE.getThird_Key().isEmpty());
        // A null unionid leaves no WeChat user to sign in as.
        ShareSDK.setTestUser(Wechat.NAME, unionid == null ? null : "{\"unionid\":\"" + unionid + "\",\"nickname\":\"wx\"}");
        WechatLoginAty wx = open(WechatLoginAty.class);
        click(wx, R.id.btWCLogin);
        return wx;
    }

    @Test
    public void knownWechatUserLogsInAndIsAskedForAPhone() {
        WechatLoginAty wx = signIn("oWX_0004");
        waitFor("the third-party login", wx::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(wx).getResultCode());
        // "oWX_0004" is user 4 on the server.
        assertEquals("4", Contents.INSTANCE.getUserId());
        // Login type 1 is saved for a WeChat login.
        assertEquals(1, SPUtils.INSTANCE.readLoginType(wx));
        // Even a known WeChat user is sent on to bind a phone.
        assertEquals(BindPhoneAty.class.getName(), nextStarted().getComponent().getClassName());
        UserCenter centre = open(UserCenter.class);
        click(centre, R.id.btMyGain);
        MyGainAty gain = open(MyGainAty.class, nextStarted());
        assertEquals("0.000", text(gain, R.id.tvAvailable));
    }

    @Test
    public void newWechatAccountBindsAPhone() throws Exception {
        // A random unionid and phone keep every run a new account.
        String unionid = "oWX_new" + new Random().nextInt(1000000), phone = "136" + String.format("%08d", new Random().nextInt(100000000));
        WechatLoginAty wx = signIn(unionid);
        waitFor("the third-party login", wx::isFinishing);
        // A new WeChat account has no user id until a phone is bound.
        assertEquals("0", Contents.INSTANCE.getUserId());
        Intent bind = nextStarted();
        assertEquals(BindPhoneAty.class.getName(), bind.getComponent().getClassName());
        BindPhoneAty bindPhone = open(BindPhoneAty.class, bind);
        type(bindPhone, R.id.etPhone, phone);
        click(bindPhone, R.id.btGetYzm);
        // The test waits until the stub server has sent a code to this phone.
        waitFor("the SMS code", () -> StubServer.lastSmsCode(phone) != null);
        type(bindPhone, R.id.etYzm, StubServer.lastSmsCode(phone));
        type(bindPhone, R.id.etNewPwd, "bind12");
        type(bindPhone, R.id.etnewPwdAg, "bind12");
        click(bindPhone, R.id.btCommit);
        waitFor("binding and login", bindPhone::isFinishing);
        assertEquals(phone, Contents.INSTANCE.getUserInfo().getPhone());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        String wxLogin = post("/Api/User/thirdLogin", "openid", unionid, "third_key", Contents.INSTANCE.getThird_Key(), "login_type", "0");
        // The binding must also be stored on the server: a WeChat login with the same unionid now
        // returns the bound phone.
        assertTrue(wxLogin, wxLogin.contains("\"phone\":\"" + phone + "\""));
    }

    @Test
    public void chooserLeadsToPhoneLoginAndTheAgreement() {
        WechatLoginAty wx = open(WechatLoginAty.class);
        click(wx, R.id.btOther);
        Intent other = shadowOf(wx).getNextStartedActivityForResult().intent;
        OtherLoginAty chooser = open(OtherLoginAty.class, other);
        click(chooser, R.id.btRule);
        Intent rule = nextStarted();
        assertEquals(InfoAty.class.getName(), rule.getComponent().getClassName());
        // InfoAty is opened with "et" = 3 for the agreement.
        assertEquals(3, rule.getIntExtra("et", 0));
        click(chooser, R.id.btPhoneLogin);
        Intent phoneLogin = shadowOf(chooser).getNextStartedActivityForResult().intent;
        assertEquals(LoginAty.class.getName(), phoneLogin.getComponent().getClassName());
        shadowOf(chooser).receiveResult(phoneLogin, Activity.RESULT_OK, null);
        // A RESULT_OK from phone login closes the chooser.
        assertTrue(chooser.isFinishing());
        shadowOf(wx).receiveResult(other, Activity.RESULT_OK, null);
        // The chooser's RESULT_OK in turn closes the WeChat screen.
        assertTrue(wx.isFinishing());
    }
}
