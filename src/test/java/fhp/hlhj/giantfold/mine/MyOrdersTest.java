package fhp.hlhj.giantfold.mine;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.sharesdk.onekeyshare.OnekeyShare;
import fhp.hlhj.giantfold.R;
import fhp.hlhj.giantfold.activity.malls.JdOrderListAty;
import fhp.hlhj.giantfold.activity.orders.OrderDetail;
import fhp.hlhj.giantfold.activity.orders.TiketAty;
import fhp.hlhj.giantfold.activity.user.OrderAty;
import fhp.hlhj.giantfold.adapter.SelfOrderAdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** D2 my orders and D4 JD and receipt orders: lists by tab, paging on with the tab's filter, detail, flip and share. */
public class MyOrdersTest extends MineTest {
    private static String status(Fragment tab, int i) {
        return ((SelfOrderAdp) list(tab).getAdapter()).getItem(i).getStatus();
    }

    @Test
    public void ordersByTabPageOnDetailFlipAndShare() {
        String user = newUserId();
        for (int i = 0; i < 11; i++) order("G" + user + "-" + i, "actual_amount", "10");
        String bad = order("X" + user, "status", "4");
        OrderAty aty = open(OrderAty.class);
        Fragment going = tab(aty, "进行中");
        waitFor("a page of orders in progress", () -> rows(going) == 10);
        loadMore(going);
        waitFor("the next page", () -> rows(going) == 11);
        for (int i = 0; i < 11; i++) assertEquals("2", status(going, i));
        android.support.v4.view.ViewPager pager = aty.findViewById(R.id.viewPager);
        pager.setCurrentItem(4, false);
        waitFor("the orders to flip", () -> rows(tab(aty, "待翻牌")) == 10);
        pager.setCurrentItem(1, false);
        settle();
        assertEquals("rows kept on coming back", 11, rows(going));
        ((TabLayout) aty.findViewById(R.id.tabLayout)).getTabAt(3).select();
        settle();
        Fragment invalid = tab(aty, "无效");
        waitFor("the invalid order", () -> rows(invalid) == 1);
        clearStarted();
        row(list(invalid), 0).performClick();
        Intent detail = nextStarted();
        assertEquals(bad, detail.getStringExtra("oid"));
        OrderDetail shown = open(OrderDetail.class, detail);
        waitFor("the detail", () -> text(shown, R.id.orderNum).equals("X" + user));
        assertEquals("不存入", text(shown, R.id.orderStatus));

        // flip a card of the newest order in progress, then share it
        String oid = ((SelfOrderAdp) list(going).getAdapter()).getItem(0).getId();
        row(list(going), 0).findViewById(R.id.buttonNext).performClick();
        Dialog flip = ShadowDialog.getLatestDialog();
        RecyclerView cards = flip.findViewById(R.id.flipGrid);
        waitFor("three cards", () -> cards.getAdapter().getItemCount() == 3);
        row(cards, 1).performClick();
        waitFor("the amount won", () -> ((TextView) flip.findViewById(R.id.tvAmount)).getText().toString().startsWith("恭喜获得"));
        assertEquals("1", serverOrder(user, oid).get("fanpai_status").getAsString());
        assertEquals("1", serverOrder(user, oid).get("fanpai_card").getAsString());
        refreshTappingShownRows(going);
        waitFor("the list again", () -> rows(going) == 10);
        row(list(going), 0).findViewById(R.id.buttonNext).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btShare).performClick();
        assertTrue(OnekeyShare.lastShare.url.endsWith("a=" + user + "&order_id=" + oid));
        assertEquals("分享成功", lastToast());

        // switch kind through the popup
        aty.findViewById(R.id.btChooseType).performClick();
        android.widget.PopupWindow pop = field(aty, "orderPop");
        assertTrue(pop.isShowing());
        clearStarted();
        pop.getContentView().findViewById(R.id.jdOrder).performClick();
        assertEquals(JdOrderListAty.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(!pop.isShowing());
    }

    /** A row shown for an order to flip, then reused for the new user's red packet (no flip), opens nothing. */
    @Test
    @SuppressWarnings("unchecked")
    public void reusedRowOfAnOrderWithoutFlipOpensNothing() {
        String user = newUserId();
        order("R" + user);
        Fragment all = tab(open(OrderAty.class), "全部");
        waitFor("the order and the red packet", () -> rows(all) == 2);
        assertEquals("2", ((SelfOrderAdp) list(all).getAdapter()).getItem(1).getFanpai_status());
        RecyclerView.Adapter<RecyclerView.ViewHolder> adp = list(all).getAdapter();
        RecyclerView.ViewHolder holder = adp.createViewHolder(list(all), adp.getItemViewType(0));
        adp.bindViewHolder(holder, 0);
        adp.bindViewHolder(holder, 1);
        Dialog before = ShadowDialog.getLatestDialog();
        holder.itemView.findViewById(R.id.buttonNext).performClick();
        assertTrue(before == ShadowDialog.getLatestDialog());
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object o, String name) {
        try {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** D4: the invalid tab of JD and of receipt orders lists its orders and pages on, and refreshes, with its filter. */
    @Test
    public void jdAndReceiptInvalidTabsPageOnWithTheirFilter() {
        String user = newUserId();
        for (String kind : new String[]{"jd", "xp"}) {
            for (int i = 0; i < 11; i++) order(kind + user + "-" + i, "b_type", kind, "status", "4");
            order(kind + user + "-ok", "b_type", kind);
        }
        JdOrderListAty jd = open(JdOrderListAty.class);
        ((android.support.v4.view.ViewPager) jd.findViewById(R.id.viewPager)).setCurrentItem(3);
        settle();
        TiketAty ticket = open(TiketAty.class);
        ((TabLayout) ticket.findViewById(R.id.tabLayout)).getTabAt(3).select();
        settle();
        for (Fragment tab : new Fragment[]{tab(jd, "无效"), tab(ticket, "已失效")}) {
            waitFor("a page of invalid orders", () -> rows(tab) == 10);
            loadMore(tab);
            waitFor("the next page", () -> rows(tab) == 11);
            for (int i = 0; i < 11; i++) assertEquals("4", status(tab, i));
            android.support.v4.view.ViewPager pager = tab.getActivity().findViewById(R.id.viewPager);
            pager.setCurrentItem(0, false);
            settle();
            pager.setCurrentItem(3, false);
            settle();
            assertEquals("rows kept on coming back", 11, rows(tab));
            refreshTappingShownRows(tab);
            waitFor("the first page again", () -> rows(tab) == 10);
        }
    }
}
