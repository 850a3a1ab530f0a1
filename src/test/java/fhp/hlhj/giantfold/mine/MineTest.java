package fhp.hlhj.giantfold.mine;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.liaoinstan.springview.widget.SpringView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import fhp.hlhj.giantfold.AppTest;
import fhp.hlhj.giantfold.Contents;
import fhp.hlhj.giantfold.Servers;

/** The mine area's tests: the server read and fed over plain HTTP, and the order lists' rows. */
abstract class MineTest extends AppTest {
    /** The text the server answers to a GET of path with these parameters (name, value, ...). */
    static String fetch(String path, String... kv) {
        try {
            StringBuilder url = new StringBuilder(path.startsWith("http") ? path : Servers.base + path).append(path.contains("?") ? "&" : "?");
            for (int i = 0; i < kv.length; i += 2) url.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8")).append('&');
            HttpURLConnection c = (HttpURLConnection) new URL(url.toString()).openConnection();
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                return out.toString("UTF-8");
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static JsonObject api(String path, String... kv) {
        return JsonParser.parseString(fetch(path, kv)).getAsJsonObject();
    }

    /** An order of the logged-in user made on the server (createOrder with these fields); its server id. */
    static String order(String orderId, String... kv) {
        String[] all = new String[kv.length + 6];
        System.arraycopy(new String[]{"user_id", Contents.INSTANCE.getUserId(), "order_id", orderId, "product_name", orderId}, 0, all, 0, 6);
        System.arraycopy(kv, 0, all, 6, kv.length);
        return api("/Api/Order/createOrder", all).getAsJsonObject("data").get("id").getAsString();
    }

    /** The server's row for the user's order, by its shop order number. */
    static JsonObject serverOrder(String user, String orderId) {
        return api("/Api/Order/orderDetail", "user_id", user, "id", orderId).getAsJsonObject("data");
    }

    /** The pager's fragment made for the tab of this name. */
    static Fragment tab(FragmentActivity activity, String name) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f.getArguments() != null && name.equals(f.getArguments().getString("name"))) return f;
        throw new AssertionError("no tab " + name);
    }

    static RecyclerView list(Fragment f) {
        return f.getView().findViewById(fhp.hlhj.giantfold.R.id.recyclerview);
    }

    static int rows(Fragment f) {
        return list(f).getAdapter().getItemCount();
    }

    /** The row at this position, made and bound as the list does it on screen. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adp = list.getAdapter();
        RecyclerView.ViewHolder holder = adp.createViewHolder(list, adp.getItemViewType(position));
        adp.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The list pulled past its end (the SpringView's load-more). */
    static void loadMore(Fragment f) {
        pull(f).onLoadmore();
    }

    /** What the list's SpringView calls when it is pulled. */
    static SpringView.OnFreshListener pull(Fragment f) {
        try {
            Field listener = SpringView.class.getDeclaredField("listener");
            listener.setAccessible(true);
            return (SpringView.OnFreshListener) listener.get(f.getView().findViewById(fhp.hlhj.giantfold.R.id.spView));
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Pulls the list to refresh and, before the answer is in, taps each row its next frame shows: none may fail. */
    static void refreshTappingShownRows(Fragment f) {
        RecyclerView list = list(f);
        frame(list);
        org.junit.Assert.assertTrue("rows shown", list.getChildCount() > 0);
        pull(f).onRefresh();
        frame(list);
        for (int i = 0; i < list.getChildCount(); i++) list.getChildAt(i).performClick();
    }

    private static void frame(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    static void clearStarted() {
        while (nextStarted() != null) ;
    }
}
