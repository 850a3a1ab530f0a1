package fhp.hlhj.giantfold.mine;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.io.File;

import cn.sharesdk.onekeyshare.OnekeyShare;
import fhp.hlhj.giantfold.Contents;
import fhp.hlhj.giantfold.R;
import fhp.hlhj.giantfold.activity.sharejz.PostDetailAty;
import fhp.hlhj.giantfold.activity.sharejz.ShareAppAty;
import fhp.hlhj.giantfold.activity.sharejz.ShareFriendsAty;
import fhp.hlhj.giantfold.activity.sharejz.SharePostAty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** D6: share the app with the friends' ranking, the friends' earnings, and a poster. */
public class ShareTest extends MineTest {
    @Test
    public void rankingInvitationFriendsAndPoster() {
        // Everything below is read for user 1: the total comes from user_id 1, and the share link
        // must end with ?a=1.
        Contents.INSTANCE.setUserId("1");
        ShareAppAty share = open(ShareAppAty.class);
        waitFor("the ranking", () -> text(share, R.id.tvFriendsNum).equals("2"));
        String total = api("/Api/User/getInvitedUserInfo", "user_id", "1").get("sum_actual_amount").getAsString();
        assertEquals(total, text(share, R.id.tvFriendsTotal));
        ListView ranking = share.findViewById(R.id.listView);
        assertTrue(ranking.getAdapter().getCount() >= 5);
        // Rows are read by position 3 and 4, which is why at least five rows are asserted first.
        // Ranks from 4 on are plain text.
        assertEquals("4", ((TextView) ranking.getAdapter().getView(3, null, ranking).findViewById(R.id.itemRank)).getText().toString());
        assertEquals("5", ((TextView) ranking.getAdapter().getView(4, null, ranking).findViewById(R.id.itemRank)).getText().toString());
        android.view.View first = ranking.getAdapter().getView(0, null, ranking);
        assertTrue(first.findViewById(R.id.itemRank).getBackground() != null);
        // Passing the first row back as the reused view checks that a lower row drops the badge
        // background a top row had.
        assertEquals("no badge on a reused row", null, ranking.getAdapter().getView(3, first, ranking).findViewById(R.id.itemRank).getBackground());
        click(share, R.id.btShare);
        assertTrue(OnekeyShare.lastShare.url.endsWith("?a=1"));
        // Intents started so far are dropped, so the next started intent is the one the detail
        // button starts.
        clearStarted();
        click(share, R.id.btDetail);
        ShareFriendsAty friends = open(ShareFriendsAty.class, nextStarted());
        waitFor("the friends' earnings", () -> ((ListView) friends.findViewById(R.id.listView)).getAdapter().getCount() == 2);

        SharePostAty posters = open(SharePostAty.class);
        click(posters, R.id.bt2);
        Intent poster = nextStarted();
        // The second poster button opens the poster detail with type "2".
        assertEquals("2", poster.getStringExtra("type"));
        PostDetailAty detail = open(PostDetailAty.class, poster);
        click(detail, R.id.btShare);
        File image = new File(OnekeyShare.lastShare.imagePath);
        // A non-empty file means the poster image was written before it was handed to the share.
        assertTrue(image.length() > 0);
    }
}
