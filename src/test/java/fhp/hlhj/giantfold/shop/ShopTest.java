package fhp.hlhj.giantfold.shop;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import fhp.hlhj.giantfold.AppTest;
import fhp.hlhj.giantfold.Contents;
import fhp.hlhj.giantfold.MainActivity;
import fhp.hlhj.giantfold.R;
import fhp.hlhj.giantfold.Servers;
import fhp.hlhj.giantfold.fragment.SpendBuyFgm;
import fhp.hlhj.stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Helpers of the shopping tests: a fresh account, the server's answers over HTTP, list rows as the screen draws them. */
public abstract class ShopTest extends AppTest {
    /**
     * Returns the whole body of a GET to Servers.base plus this path. An error status throws from
     * openStream instead of returning a body, as HttpURLConnection does.
     */
    public static byte[] get(String path) throws Exception {
        try (InputStream in = new URL(Servers.base + path).openStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * The body is read as UTF-8 and parsed as one JSON object. Gson gives null for an empty body
     * and throws on an array or non-JSON text.
     */
    public static JsonObject json(String path) throws Exception {
        return new Gson().fromJson(new String(get(path), StandardCharsets.UTF_8), JsonObject.class);
    }

    /** How many requests for this path the server has answered. */
    public static long hits(String path) {
        // The path must stand as a whole space-separated word, mid-line or at the end. So "/a"
        // does not count "/a/b" or "/a?x=1".
        return StubServer.logLines().stream().filter(l -> l.contains(" " + path + " ") || l.endsWith(" " + path)).count();
    }

    /** Destroys the screen: the timer threads started since before end with it. */
    static void timersEndWith(org.robolectric.android.controller.ActivityController<?> screen, java.util.Set<Thread> before) {
        // java.util.Timer names its thread "Timer-" plus a number. Only such threads that were not
        // alive in the snapshot count.
        java.util.List<Thread> timers = new java.util.ArrayList<>(Thread.getAllStackTraces().keySet());
        timers.removeIf(t -> before.contains(t) || !t.getName().startsWith("Timer-"));
        // A second timer, or none, fails here before the screen is torn down.
        assertEquals("the screen's timer", 1, timers.size());
        // The screen goes through pause, stop and destroy in this order. The wait then holds the
        // screen to ending its timer on destroy.
        screen.pause().stop().destroy();
        waitFor("the screen's timer ended", () -> !timers.get(0).isAlive());
    }

    /** All texts a view shows, joined with "|". */
    public static String texts(View v) {
        // Each text is followed by "|", so a row with texts "A" and "B" gives "A|B|". Hidden views
        // are not skipped.
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /** Lays the list out tall enough to hold every row and returns the row at this adapter position. */
    public static View row(RecyclerView list, int position) {
        // At 480 by 8000 the list lays out every row. A row past the height would have no holder,
        // and the assert below would fail. The list keeps this size until its next layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** Taps the view's middle through its window, so only a view on screen gets the touch. */
    public static void tap(View v) {
        // The root view hit-tests the point, so a covered or off-screen view misses the tap. The
        // events are not recycled.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            v.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0));
    }

    /** The texts of an adapter view's item. */
    public static String item(AdapterView<?> grid, int position) {
        // This builds a new item view with no view to reuse. It shows what the adapter binds, not
        // what the grid has on screen.
        return texts(grid.getAdapter().getView(position, null, grid));
    }

    public static void clickItem(AdapterView<?> grid, int position) {
        // The position doubles as the id. The listener runs even if the grid has no laid-out item
        // view.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    /** MainActivity on its spend tab, once the online home has its categories. */
    public static SpendBuyFgm spendBuy() {
        MainActivity main = open(MainActivity.class);
        // The tab only counts once the fragment exists and its category grid has at least one
        // item.
        waitFor("the spend tab", () -> buyFgm(main) != null && ((AdapterView<?>) buyFgm(main).getView().findViewById(R.id.tittleGrid)).getCount() > 0);
        return buyFgm(main);
    }

    private static SpendBuyFgm buyFgm(MainActivity main) {
        // Null until the fragment has been added.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof SpendBuyFgm) return (SpendBuyFgm) f;
        return null;
    }

    /** Taps the online home's category with this name and returns the screen it starts. */
    public static Intent openCategory(SpendBuyFgm buy, String name) {
        AdapterView<?> grid = buy.getView().findViewById(R.id.tittleGrid);
        // There is no break. Every item whose texts contain the name is clicked, so a name shared
        // by two items clicks both.
        for (int i = 0; i < grid.getCount(); i++) if (item(grid, i).contains(name)) clickItem(grid, i);
        Intent next = nextStarted();
        assertNotNull("a screen for " + name, next);
        return next;
    }

    /**
     * An intent with no component throws NullPointerException here rather than failing the assert.
     */
    public static void assertScreen(Class<?> screen, Intent intent) {
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }
}
