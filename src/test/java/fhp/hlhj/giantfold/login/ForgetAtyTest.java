package fhp.hlhj.giantfold.login;

import android.content.Intent;

import org.junit.Test;

import fhp.hlhj.giantfold.AppTest;
import fhp.hlhj.giantfold.R;
import fhp.hlhj.giantfold.activity.login.Forget2Aty;
import fhp.hlhj.giantfold.activity.login.ForgetAty;
import fhp.hlhj.stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A4: forgot password: SMS code, check, new password. */
public class ForgetAtyTest extends AppTest {
    private static ForgetAty askCode(String phone) {
        ForgetAty forget = open(ForgetAty.class);
        type(forget, R.id.etPhone, phone);
        click(forget, R.id.btGetYzm);
        // Once the code is sent, the button turns into a countdown ending in "秒".
        waitFor("the countdown after the code was sent", () -> text(forget, R.id.btGetYzm).endsWith("秒"));
        return forget;
    }

    @Test
    public void newPasswordReplacesTheOldOne() throws Exception {
        String phone = newAccount("old123");
        ForgetAty forget = askCode(phone);
        // The stub server keeps the last SMS code it sent to each phone.
        type(forget, R.id.etYzm, StubServer.lastSmsCode(phone));
        click(forget, R.id.btNext);
        Intent next = waitForStarted("the new password screen");
        assertEquals(phone, next.getStringExtra("phone"));
        Forget2Aty forget2 = open(Forget2Aty.class, next);
        type(forget2, R.id.etNewPwd, "new456");
        type(forget2, R.id.etnewPwdAg, "new456");
        click(forget2, R.id.btNext);
        waitFor("the change", forget2::isFinishing);
        assertEquals("修改密码成功", lastToast());
        logIn(phone, "new456");
        // The old password must now be refused by the server.
        assertTrue(post("/Api/User/login", "user_name", phone, "password", "old123").contains("密码错误"));
    }

    @Test
    public void wrongCodeOrUnequalPasswordsAreRefused() {
        ForgetAty forget = askCode("13800000003");
        type(forget, R.id.etYzm, "wrong");
        click(forget, R.id.btNext);
        waitFor("the server's answer", () -> "验证码错误，请重试".equals(lastToast()));
        // The wrong code keeps the user on the first screen.
        assertFalse(forget.isFinishing());
        // Opened directly with the phone extra, as ForgetAty would pass it.
        Forget2Aty forget2 = open(Forget2Aty.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), Forget2Aty.class).putExtra("phone", "13800000003"));
        type(forget2, R.id.etNewPwd, "a1");
        type(forget2, R.id.etnewPwdAg, "a2");
        click(forget2, R.id.btNext);
        // Read without any wait, so unequal passwords must be refused on the device before any
        // request is made.
        assertEquals("两次输入的密码不一样", lastToast());
    }
}
