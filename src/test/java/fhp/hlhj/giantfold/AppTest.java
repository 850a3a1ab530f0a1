package fhp.hlhj.giantfold;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import fhp.hlhj.giantfold.activity.login.LoginAty;
import fhp.hlhj.stub.StubServer;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the stand-in server is up and the app's settings point at it; the app
 * starts logged out. Helpers run the main thread until the app's requests are answered.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Before
    public void startServers() throws Exception {
        // Starts the server only on the first call in the process; later calls return at once.
        Servers.start();
        // Contents is a process-wide object, so each test resets what an earlier test's login left
        // there.
        Contents.INSTANCE.setUserId("0");
        Contents.INSTANCE.setUserInfo(null);
        Contents.INSTANCE.setLoginType(-1);
        // FileProvider keeps its folders for the process, and each test's app has folders of its own
        java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is private to FileProvider, so reflection has to open it.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /** Runs the main thread (and its clock) until the condition holds, for 15 s at most. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The 15 s limit is wall-clock time, which covers the server's threads as well as the
        // looper.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            // Checked before each step, so a condition that never comes true fails instead of
            // hanging.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            step();
        }
    }

    /** Runs the main thread for about half a second, so that answers already due arrive. */
    public static void settle() {
        // Five steps give 500 ms of looper time but only about 100 ms of real time.
        for (int i = 0; i < 5; i++) step();
    }

    private static void step() {
        try {
            // The real pause lets network threads answer; the looper's clock alone would not wait
            // for them.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        // Moves the main looper's clock on by 100 ms and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the screen through creation to resumed and visible.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /** The screen the app started last, or null. */
    public static Intent nextStarted() {
        // Each call takes the next intent off the queue, so a started screen is answered only
        // once.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // performClick answers false when the view has no click listener, so clicking a view
        // nothing handles fails here.
        assertTrue("view is clickable", view.performClick());
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits until the app starts a screen, and answers its intent. */
    public static Intent waitForStarted(String what) {
        Intent[] next = {null};
        // The one-element array carries the taken intent out of the lambda.
        waitFor(what, () -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    /** A form posted to the stand-in server as a plain client (to read or set up its state); the answer's body. */
    public static String post(String path, String... keysAndValues) {
        try {
            StringBuilder form = new StringBuilder();
            // The arguments come in key-value pairs. Only values are URL-encoded; keys go as they
            // are.
            for (int i = 0; i < keysAndValues.length; i += 2)
                form.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=').append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
            // Setting doOutput makes HttpURLConnection send a POST.
            HttpURLConnection c = (HttpURLConnection) new URL(Servers.base + path).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
            // Codes of 400 and above have their body on the error stream, so it is read from
            // there.
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                // The "\\A" delimiter reads the whole body as one token. An empty body makes
                // next() throw.
                return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** A new account on the stand-in server (registered with an SMS code), so that a test may change it; its phone. */
    public static String newAccount(String password) {
        // "139" plus 8 random digits makes an 11-digit phone, e.g. 13900000042.
        String phone = "139" + String.format("%08d", new Random().nextInt(100000000));
        post("/Api/User/sendVerificationCode", "phone", phone, "sms_key", "k", "sms_type", "0");
        // Registration must answer code 200, or the test stops here.
        assertTrue(post("/Api/User/register", "user_name", phone, "password", password, "sms_code", StubServer.lastSmsCode(phone)).contains("\"code\":200"));
        return phone;
    }

    /** A new account (password 123456) logged in on the server's side, its id the app's user id; the id. */
    public static String newUserId() {
        String phone = newAccount("123456");
        // The account's id is taken from the login reply's data.id.
        String id = JsonParser.parseString(post("/Api/User/login", "user_name", phone, "password", "123456"))
                .getAsJsonObject().getAsJsonObject("data").get("id").getAsString();
        // Contents now names the new account's id.
        Contents.INSTANCE.setUserId(id);
        return id;
    }

    /** Logs in through the phone login screen, as a user does. */
    public static void logIn(String phone, String password) {
        LoginAty login = open(LoginAty.class);
        type(login, R.id.etPhone, phone);
        type(login, R.id.etPwd, password);
        click(login, R.id.btCommit);
        // LoginAty finishes itself once the login is through.
        waitFor("login", login::isFinishing);
        // The stored user record must be the account just logged in.
        assertEquals(phone, Contents.INSTANCE.getUserInfo().getPhone());
    }
}
