package fhp.hlhj.giantfold.earn;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import fhp.hlhj.giantfold.R;
import fhp.hlhj.giantfold.activity.red.ShakeRedAty;
import fhp.hlhj.giantfold.customView.ShakeRedDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** C3: the shake red packet: a shake costs points and wins a rate; pushes add winners to the list. */
public class ShakeRedTest extends EarnTest {
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

    @Before
    public void phoneHasAccelerometer() {
        // Added before each test so the shadow SensorManager has an accelerometer to deliver
        // events from.
        shadowOf(sensors()).addSensor(accelerometer);
    }

    private static SensorManager sensors() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    private void shake() {
        // Both are reset so the wait below sees only this shake's dialog or toast.
        ShadowDialog.reset();
        ShadowToast.reset();
        shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{25, 3, 9.8f}).build());
        waitFor("the shake's answer", () -> ShadowDialog.getLatestDialog() instanceof ShakeRedDialog || lastToast() != null);
    }

    private static String row(ShakeRedAty aty, int position, int id) {
        RecyclerView list = aty.findViewById(R.id.listView);
        // Measures and lays out the list by hand. Without a layout, the RecyclerView holds no view
        // holders and findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void shakeCostsPointsAndWinsRate() {
        loginNew();
        ShakeRedAty aty = open(ShakeRedAty.class);
        assertEquals("50", text(aty, R.id.tvProgress));
        shake();
        String rate = user().get("annual_rate").getAsString();
        // The dialog shows the user's rate less 3 with two decimals, e.g. 3.45 → "+0.45%".
        String won = String.format("%.2f", Double.parseDouble(rate) - 3);
        assertEquals("+" + won + "%", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvRate)).getText().toString());
        // Each shake costs 10 points: 50 → 40 → 30, on screen and on the server alike.
        assertEquals("40", text(aty, R.id.tvProgress));
        assertEquals("40", user().get("physical_point").getAsString());
        shake();
        assertEquals("30", text(aty, R.id.tvProgress));
        assertEquals("30", user().get("physical_point").getAsString());

        ShakeRedAty reopened = open(ShakeRedAty.class);
        // Reopening reloads the list, and this user's shake is now the first row.
        assertEquals(user().get("nick_name").getAsString(), row(reopened, 0, R.id.itemName));
        // The screen shows at most the server's first 10 entries.
        assertEquals(Math.min(10, server("/Api/InterestRate/getShakeDetailList", "page=0").getAsJsonArray("data").size()),
                ((RecyclerView) reopened.findViewById(R.id.listView)).getAdapter().getItemCount());
    }

    @Test
    public void pushForShakePageAddsRow() {
        loginNew();
        ShakeRedAty aty = open(ShakeRedAty.class);
        int rows = ((RecyclerView) aty.findViewById(R.id.listView)).getAdapter().getItemCount();
        // A push for another page ("sy") must not add a row; only the "yyy" one does.
        push("{\"page\":\"sy\",\"nick_name\":\"别处\",\"annual_rate\":\"0.30\"}");
        push("{\"page\":\"yyy\",\"nick_name\":\"路人甲\",\"annual_rate\":\"0.12\",\"savepath\":\"Public/\",\"savename\":\"a.png\"}");
        assertEquals(rows + 1, ((RecyclerView) aty.findViewById(R.id.listView)).getAdapter().getItemCount());
        assertEquals("路人甲", row(aty, 0, R.id.itemName));
        // The new row goes on top, with the pushed rate and a "%" added.
        assertEquals("0.12%", row(aty, 0, R.id.redState));
    }

    /** A custom message as the JPush SDK broadcasts it to the app's receiver. */
    private static void push(String extra) {
        // The category is the app's package, as the receiver expects it from JPush.
        Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory("fhp.hlhj.giantfold")
                .putExtra(JPushInterface.EXTRA_MESSAGE, "").putExtra(JPushInterface.EXTRA_EXTRA, extra);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        settle();
    }

    @Test
    public void tooFewPointsIsRefused() {
        login("13800000003");
        ShakeRedAty aty = open(ShakeRedAty.class);
        shake();
        assertEquals("体力不足", lastToast());
        // A refused shake leaves this account's 5 points untouched.
        assertEquals("5", text(aty, R.id.tvProgress));
    }
}
