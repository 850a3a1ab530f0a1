package fhp.hlhj.giantfold.login;

import android.app.Activity;

import org.junit.Test;

import fhp.hlhj.giantfold.AppTest;
import fhp.hlhj.giantfold.Contents;
import fhp.hlhj.giantfold.R;
import fhp.hlhj.giantfold.activity.login.LoginAty;
import fhp.hlhj.giantfold.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A2: phone login. */
public class LoginAtyTest extends AppTest {
    @Test
    public void rightPasswordLogsIn() {
        LoginAty login = open(LoginAty.class);
        type(login, R.id.etPhone, "13800000001");
        type(login, R.id.etPwd, "123456");
        click(login, R.id.btCommit);
        waitFor("login", login::isFinishing);
        // The screen finishes with RESULT_OK so its caller knows the login succeeded.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // A user id of "0" means nobody is logged in.
        assertFalse("0".equals(Contents.INSTANCE.getUserId()));
        assertEquals("13800000001", Contents.INSTANCE.getUserInfo().getPhone());
        // Login type 0 is saved for a phone login.
        assertEquals(0, SPUtils.INSTANCE.readLoginType(login));
        assertEquals("13800000001", SPUtils.INSTANCE.readUserName(login));
    }

    @Test
    public void wrongPasswordShowsServersMessage() {
        LoginAty login = open(LoginAty.class);
        type(login, R.id.etPhone, "13800000001");
        type(login, R.id.etPwd, "wrong");
        click(login, R.id.btCommit);
        waitFor("the server's answer", () -> lastToast() != null);
        assertEquals("密码错误", lastToast());
        assertFalse(login.isFinishing());
        // A refused login leaves the user id at "0".
        assertTrue("0".equals(Contents.INSTANCE.getUserId()));
    }
}
