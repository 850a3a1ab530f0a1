package fhp.hlhj.giantfold.shop;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.liaoinstan.springview.widget.SpringView;

import org.junit.Test;

import fhp.hlhj.giantfold.R;
import fhp.hlhj.giantfold.activity.malls.SpecialMallAty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** B4: a special topic with its countdown and goods, ten more on each pull up. */
public class SpecialMallTest extends ShopTest {
    @Test
    public void specialTopicShowsCountdownAndGoods() throws Exception {
        newUserId();
        RecyclerView topics = spendBuy().getView().findViewById(R.id.gridView);
        waitFor("the topics", () -> topics.getAdapter().getItemCount() == 2);
        row(topics, 0).performClick();
        Intent intent = nextStarted();
        assertScreen(SpecialMallAty.class, intent);
        // The snapshot is taken before the screen is built, so the screen's timer is the one new
        // thread.
        java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
        // The screen is built with the tapped topic's intent, so it gets that intent's extras.
        org.robolectric.android.controller.ActivityController<SpecialMallAty> shown = org.robolectric.Robolectric.buildActivity(SpecialMallAty.class, intent).setup();
        SpecialMallAty topic = shown.get();
        assertEquals("夏日清凉专场", text(topic, R.id.tittle));
        RecyclerView goods = topic.findViewById(R.id.recyclerview);
        waitFor("the goods", () -> goods.getAdapter().getItemCount() == 10);
        waitFor("the goods on screen", () -> goods.getHeight() > 0 && goods.getChildCount() > 0);
        assertTrue(texts(row(goods, 2)).contains("不锈钢保温杯"));
        // Whole days to the topic's end, in the local time zone. Division truncates, so 400.7 days
        // left expects 400.
        long days = (java.sql.Timestamp.valueOf("2030-12-31 23:59:59").getTime() - System.currentTimeMillis()) / 86400000L;
        waitFor("the countdown", () -> text(topic, R.id.tvDay).equals("距离结束还有" + days + "天"));
        int h = Integer.parseInt(text(topic, R.id.tvH)), m = Integer.parseInt(text(topic, R.id.tvMin));
        assertTrue(h >= 0 && h < 24 && m >= 0 && m < 60);
        // The bar must read the day text, then the hours, then ":" and the rest.
        assertTrue(texts(topic.findViewById(R.id.loTime)).matches("距离结束还有" + days + "天\\|\\d+\\|:.*"));
        SpringView spring = topic.findViewById(R.id.spView);
        pullUp(spring, goods);
        // Pages hold ten goods. The third pull brings the last five, for 25.
        waitFor("the second page", () -> goods.getAdapter().getItemCount() == 20);
        // The footer has to be back at its idle text before the next pull.
        assertTrue("the footer closed", texts(spring).contains("上拉加载更多"));
        pullUp(spring, goods);
        waitFor("the last goods", () -> goods.getAdapter().getItemCount() == 25);
        timersEndWith(shown, before);
    }

    /** Lays the list out at its screen size again (row() stretches it), scrolls it to its end, then drags the SpringView up well past its footer, as a finger would. */
    private static void pullUp(SpringView spring, RecyclerView list) {
        // row() left the list 8000 tall. Laying it out again restores its real height, so it can
        // scroll and the footer can be reached.
        list.requestLayout();
        settle();
        // At most ten scrolls of 1000 pixels each.
        for (int i = 0; i < 10 && list.canScrollVertically(1); i++) {
            list.scrollBy(0, 1000);
            settle();
        }
        // The drag starts at the middle. The 40 pixel move passes the touch slop, then the finger
        // goes 600 up and lifts there.
        float y = spring.getHeight() / 2f;
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, -40}, {MotionEvent.ACTION_MOVE, -600}, {MotionEvent.ACTION_UP, -600}})
            spring.dispatchTouchEvent(MotionEvent.obtain(0, 0, (int) e[0], 100, y + e[1], 0));
    }
}
