package fhp.hlhj.giantfold.mine;

import android.content.Intent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import fhp.hlhj.giantfold.event.JpushEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** D8: a JPush broadcast reaches the receiver; a custom message is posted as a JpushEvent, a notification is not. */
public class PushTest extends MineTest {
    public final List<String> got = new ArrayList<>();

    @Subscribe
    public void on(JpushEvent e) {
        got.add(e.getExtraStr());
    }

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    private static void push(String action, String key, String value) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action).setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra(key, value));
        settle();
    }

    @Test
    public void customMessageBecomesJpushEvent() {
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_EXTRA, "{\"point\":\"5\"}");
        assertEquals(1, got.size());
        assertEquals("{\"point\":\"5\"}", got.get(0));
    }

    @Test
    public void notificationsAndRegistrationPostNothing() {
        clearStarted();
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.EXTRA_EXTRA, "{}");
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, "{}");
        push(JPushInterface.ACTION_REGISTRATION_ID, "cn.jpush.android.REGISTRATION_ID", "r1");
        assertEquals(0, got.size());
        assertNull(nextStarted());
    }
}
