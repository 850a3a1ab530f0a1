package fhp.hlhj.giantfold.login;

import org.junit.Test;

import java.util.Random;

import fhp.hlhj.giantfold.AppTest;
import fhp.hlhj.giantfold.R;
import fhp.hlhj.giantfold.activity.login.PhoneRegisAty;
import fhp.hlhj.stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A3: register with an SMS code. */
public class PhoneRegisAtyTest extends AppTest {
    private static PhoneRegisAty askCode(String phone) {
        PhoneRegisAty regis = open(PhoneRegisAty.class);
        type(regis, R.id.etPhone, phone);
        click(regis, R.id.btGetYzm);
        waitFor("the countdown after the code was sent", () -> text(regis, R.id.btGetYzm).endsWith("秒"));
        return regis;
    }

    private static String newPhone() {
        // "137" plus 8 zero-padded random digits makes 11 digits, e.g. 42 → 13700000042. A fresh
        // number keeps reruns against the same server from colliding.
        return "137" + String.format("%08d", new Random().nextInt(100000000));
    }

    @Test
    public void registerWithTheSmsCodeThenLogIn() {
        String phone = newPhone();
        PhoneRegisAty regis = askCode(phone);
        type(regis, R.id.etYzm, StubServer.lastSmsCode(phone));
        type(regis, R.id.etPwd, "pw1234");
        click(regis, R.id.btCommit);
        waitFor("registration", regis::isFinishing);
        assertEquals("注册成功", lastToast());
        logIn(phone, "pw1234");
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        String phone = newPhone();
        PhoneRegisAty regis = askCode(phone);
        type(regis, R.id.etYzm, "wrong");
        type(regis, R.id.etPwd, "pw1234");
        // Only log lines written after the click are searched.
        int lines = StubServer.logLines().size();
        click(regis, R.id.btCommit);
        // The app shows nothing the test can wait on, so the stub server's log is watched for the
        // 400 answer instead.
        waitFor("the server's answer", () -> StubServer.logLines().subList(lines, StubServer.logLines().size()).stream().anyMatch(l -> l.contains("/Api/User/register -> 400")));
        // Lets the app handle the 400 before the screen is checked.
        settle();
        assertFalse(regis.isFinishing());
        // The refused registration must create no account.
        assertTrue(post("/Api/User/login", "user_name", phone, "password", "pw1234").contains("用户不存在"));
    }
}
