package fhp.hlhj.giantfold.mine;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import fhp.hlhj.giantfold.R;
import fhp.hlhj.giantfold.Servers;
import fhp.hlhj.giantfold.activity.message.ActiveMessageAty;
import fhp.hlhj.giantfold.activity.message.MessageAty;
import fhp.hlhj.giantfold.activity.message.MessageDetailAty;

import static org.junit.Assert.assertEquals;

/** D5: the message centre's unread counts and latest messages, read all, and a type's list opening its link. */
public class MessagesTest extends MineTest {
    private static String unread(RecyclerView list, int row) {
        return ((TextView) row(list, row).findViewById(R.id.tvUnread)).getText().toString();
    }

    @Test
    public void centreShowsUnreadMarksAllReadAndListsOpenLinks() {
        String user = newUserId();
        MessageAty centre = open(MessageAty.class);
        RecyclerView list = centre.findViewById(R.id.recyclerview);
        waitFor("the message types", () -> list.getAdapter() != null);
        assertEquals("1", unread(list, 0));
        assertEquals("欢迎使用", ((TextView) row(list, 0).findViewById(R.id.itemTittle)).getText().toString());
        assertEquals("2", unread(list, 1));
        assertEquals("充电宝直降20元。", ((TextView) row(list, 1).findViewById(R.id.itemMsg)).getText().toString());
        RecyclerView.Adapter<?> before = list.getAdapter();
        click(centre, R.id.btReadAll);
        waitFor("the counts again", () -> list.getAdapter() != before);
        assertEquals("0", unread(list, 0));
        assertEquals("0", unread(list, 1));
        assertEquals(0, api("/Api/Help/mesageType", "user_id", user).get("unread_count2").getAsInt());

        clearStarted();
        row(list, 1).performClick();
        Intent type = nextStarted();
        assertEquals("2", type.getStringExtra("type"));
        ActiveMessageAty active = open(ActiveMessageAty.class, type);
        RecyclerView messages = active.findViewById(R.id.recyclerview);
        waitFor("the activity messages", () -> messages.getAdapter().getItemCount() == 2);
        View jd = row(messages, 0);
        jd.performClick();
        Intent link = nextStarted();
        assertEquals(MessageDetailAty.class.getName(), link.getComponent().getClassName());
        assertEquals("jd", link.getStringExtra("et"));
        assertEquals(Servers.base + "/jd/item/3001", link.getStringExtra("url"));
    }
}
