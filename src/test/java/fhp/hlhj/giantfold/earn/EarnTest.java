package fhp.hlhj.giantfold.earn;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import fhp.hlhj.giantfold.AppTest;
import fhp.hlhj.giantfold.Contents;
import fhp.hlhj.giantfold.MainActivity;
import fhp.hlhj.giantfold.R;
import fhp.hlhj.giantfold.Servers;
import fhp.hlhj.giantfold.activity.login.LoginAty;
import fhp.hlhj.giantfold.fragment.GrowMoneyFgm;

/** The earning jobs' tests: a fresh account logged in through LoginAty, the server read over HTTP. */
public abstract class EarnTest extends AppTest {
    /**
     * Contents.INSTANCE outlives each test, so an Alipay account bound by an earlier test would
     * otherwise still be set here.
     */
    @Before
    public void noAlipay() {
        Contents.INSTANCE.setAliAccount(null);
    }

    /** Registers a new phone number on the server (its own SMS code) and logs in with it. */
    static String loginNew() {
        // The password passed here must match the one login types below.
        String phone = newAccount("123456");
        login(phone);
        return phone;
    }

    static void login(String phone) {
        LoginAty login = open(LoginAty.class);
        type(login, R.id.etPhone, phone);
        type(login, R.id.etPwd, "123456");
        click(login, R.id.btCommit);
        // Login is done once LoginAty finishes itself.
        waitFor("login", login::isFinishing);
        while (nextStarted() != null) ;
    }

    /**
     * GETs Servers.base + path with the query appended and parses the body as a JSON object; any
     * failure, including a non-object body, fails the test.
     */
    static JsonObject server(String path, String query) {
        try (InputStreamReader in = new InputStreamReader(new URL(Servers.base + path + "?" + query).openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The logged-in user as the server has it now. */
    static JsonObject user() {
        return server("/Api/User/getUser", "user_id=" + Contents.INSTANCE.getUserId()).getAsJsonObject("data");
    }

    /** The grow tab (tab 1 of MainActivity) once the user's figures have arrived. */
    static View growTab() {
        MainActivity main = open(MainActivity.class);
        click(main, R.id.rbGrow);
        waitFor("the grow tab", () -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof GrowMoneyFgm && f.getView() != null));
        View tab = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof GrowMoneyFgm).findFirst().get().getView();
        // "0%" is what realRate shows before the figures load, so a user whose rate really is 0
        // would never pass this wait.
        waitFor("the user's figures", () -> !((TextView) tab.findViewById(R.id.realRate)).getText().toString().equals("0%"));
        return tab;
    }
}
