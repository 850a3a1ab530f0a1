package fhp.hlhj.giantfold.earn;

import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Test;

import fhp.hlhj.giantfold.Contents;
import fhp.hlhj.giantfold.R;
import fhp.hlhj.giantfold.activity.GainDetailAty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** C4: the account detail: balance, earnings, spending and withdrawals, picked in its popup, each paging. */
public class GainDetailTest extends EarnTest {
    @Test
    public void eachHistoryShowsItsTotalAndPages() {
        loginNew();
        String id = Contents.INSTANCE.getUserId();
        // The account is bound to Alipay before the 11 withdrawals are added.
        server("/Api/User/bindAlipay", "user_id=" + id + "&alipay_account=a@example.com&alipay_user_name=Jia");
        // 11 withdrawals of 0.1 is one more than a 10-row page, so the second page holds exactly
        // one row.
        for (int i = 0; i < 11; i++) server("/Api/Trade/addTx", "user_id=" + id + "&money=0.1");
        growTab().findViewById(R.id.btDetail).performClick();
        GainDetailAty detail = open(GainDetailAty.class, nextStarted());
        // Until a type is picked from the popup, the total is zero and the list is empty.
        assertEquals("0.000", text(detail, R.id.totalGain));
        assertEquals(0, rows(detail));

        pick(detail, R.id.available);
        waitFor("the balance", () -> rows(detail) == 10);
        // 5.000 starting balance less 11 × 0.1 withdrawn gives 3.900.
        assertEquals("3.900", text(detail, R.id.totalGain));
        detail.onLoadmore();
        waitFor("the balance's next page", () -> rows(detail) == 12);

        pick(detail, R.id.getcash);
        waitFor("the withdrawals", () -> rows(detail) == 10);
        // 11 × 0.1 = 1.100.
        assertEquals("1.100", text(detail, R.id.totalGain));
        detail.onLoadmore();
        waitFor("the withdrawals' next page", () -> rows(detail) == 11);
        detail.onRefresh();
        // The finger moves while the refresh's answer is still pending, and the refreshed list
        // must still come back as the first page alone.
        drag(detail);
        waitFor("the withdrawals refreshed", () -> rows(detail) == 10);

        pick(detail, R.id.spend);
        // A new account has spent nothing. The wait is on the total because the row count is
        // already 0 before the answer arrives.
        waitFor("the spending", () -> text(detail, R.id.totalGain).equals("0.000"));
        assertEquals(0, rows(detail));
    }

    /** A finger drags the list up, before the answer to a pull to refresh comes. */
    private static void drag(GainDetailAty detail) {
        ListView list = detail.findViewById(R.id.listView);
        // Each pair is an action and a y position: down at 200, then up through 150 and 50 to
        // -100.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 200}, {MotionEvent.ACTION_MOVE, 150}, {MotionEvent.ACTION_MOVE, 50}, {MotionEvent.ACTION_MOVE, -100}})
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, e[1], 0));
    }

    private static void pick(GainDetailAty detail, int item) {
        click(detail, R.id.btChooseType);
        // The popup is taken from the application shadow's latest popup window, so it must be the
        // one btChooseType just opened.
        PopupWindow pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(item).performClick();
    }

    private static int rows(GainDetailAty detail) {
        return ((ListView) detail.findViewById(R.id.listView)).getAdapter().getCount();
    }
}
