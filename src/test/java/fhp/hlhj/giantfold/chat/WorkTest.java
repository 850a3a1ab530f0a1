package fhp.hlhj.giantfold.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.torvero.android.yst.ui.chat.ActivityChat;
import com.torvero.android.yst.ui.help_work.ActivityAddWork;
import com.torvero.android.yst.ui.help_work.ActivityAddWorks;
import com.torvero.android.yst.ui.help_work.ActivityWorkList;
import com.torvero.yst.api.Const;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import fhp.hlhj.giantfold.AppTest;
import fhp.hlhj.giantfold.R;
import fhp.hlhj.giantfold.Servers;

import static fhp.hlhj.giantfold.chat.ChatTest.openChatFromHelpCentre;
import static fhp.hlhj.giantfold.chat.ChatTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E5: with no agent online the chat offers the message form; the guest leaves a work order, reads its reply, answers and rates it. */
public class WorkTest extends AppTest {
    /**
     * Every test needs the chat server; after the first call in this JVM, start() returns at once.
     */
    @Before
    public void xmpp() throws Exception {
        Xmpp.start();
    }

    /**
     * Posts the form to a Works endpoint and returns the whole response body, or "" when it is
     * empty. The form values are sent as given, so callers encode any that need it.
     */
    static String works(String action, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Servers.base + "/yst2/index.php/Works/" + action).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // "\A" matches only at the start of input, so a single next() returns the entire stream.
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    @Test
    public void leaveMessageReadReplyAnswerAndRate() throws Exception {
        ActivityChat chat = openChatFromHelpCentre();
        click(chat, R.id.yst_btn_convert_user); // nobody is online
        ActivityAddWorks form = open(ActivityAddWorks.class, started(ActivityAddWorks.class));
        type(form, R.id.yst_et_content, "提现一直没到账");
        click(form, R.id.yst_btn_submit);
        assertEquals("邮箱必须输入", lastToast());
        type(form, R.id.yst_et_email, "me@example.com");
        click(form, R.id.yst_btn_submit);
        waitFor("the work order", form::isFinishing);

        String guest = Const.sta_userNo, list = works("get_works_list", "promoterID=" + guest);
        assertTrue(list, list.contains("提现一直没到账"));
        // The lazy .*? takes the first "id":"digits" in the list. If nothing matches, replaceAll
        // returns the whole list unchanged and the reply below goes to no order.
        String id = list.replaceAll("(?s).*?\"id\":\"(\\d+)\".*", "$1");
        // The reply is Chinese text in a form body, so it is URL-encoded; the numeric id needs no
        // encoding.
        works("op_reply", "wid=" + id + "&content=" + URLEncoder.encode("已为您加急处理", "UTF-8"));

        ActivityAddWork add = open(ActivityAddWork.class);
        // The counts load asynchronously, so this polls until the notice counts the one order and
        // its one reply.
        waitFor("the unread notice", () -> text(add, R.id.txt_newinfo).equals("您有1条留言,1条回复未读")); // the order with the reply
        click(add, R.id.txt_newinfo);
        ActivityWorkList works = open(ActivityWorkList.class, started(ActivityWorkList.class));
        ListView lv = works.findViewById(R.id.yst_lv_work);
        // getCount() includes footer views, so exceeding the footer count means at least one order
        // row has loaded.
        waitFor("my work orders", () -> lv.getAdapter().getCount() > lv.getFooterViewsCount());
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.yst_txt_replies)).getText().toString().contains("已为您加急处理"));

        ((TextView) dialog.findViewById(R.id.yst_et_reply)).setText("谢谢");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the reply", () -> "回复成功".equals(lastToast()));
        // Clicks the row again to get a fresh dialog for rating; the reply dialog was closed by
        // its button.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.yst_rb_star)).setRating(4);
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitFor("the rating", () -> "评价成功".equals(lastToast()));

        list = works("get_works_list", "promoterID=" + guest);
        assertTrue(list, list.contains("\"star\":\"4\"") && list.contains("谢谢"));
        // After the reply and the rating, none of this guest's orders may still be in state "0".
        assertFalse(list.contains("\"state\":\"0\""));

        // the form's pictures: two, the first taken off again; then one still uploading when saved
        File pic = new File(add.getCacheDir(), "pic.png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            // A tiny 8x8 PNG keeps each upload quick.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Const.SD_PATH = null; // the folder of this test's app
        for (int i = 0; i < 2; i++) {
            ActivityAddWork f = open(ActivityAddWork.class);
            type(f, R.id.txt_title, "截图");
            type(f, R.id.txt_content, "见图");
            type(f, R.id.txt_email, "me@example.com");
            pick(f, R.id.iv_img1, pic);
            if (i == 0) {
                pick(f, R.id.iv_img2, pic);
                // Both slots must hold upload ids before the first is deleted, so the delete hits
                // a finished upload.
                waitFor("the uploads", () -> uploaded(f)[0] != null && uploaded(f)[1] != null);
                popup(f, R.id.iv_img1, R.id.yst_pop_delete);
            }
            // In the second pass no wait comes before saving, so the save races the upload.
            click(f, R.id.yst_top_info);
            waitFor("the work order", f::isFinishing);
        }
        list = works("get_works_list", "promoterID=" + guest);
        // Exactly two non-empty "aid" values must appear: the kept second picture of the first
        // order, and the single picture of the second.
        assertTrue(list, list.matches("(?s).*\"aid\":\"[^\",]+\".*\"aid\":\"[^\",]+\".*")); // one picture each
    }

    /**
     * Clicks the view, then the given item in the most recently shown popup window.
     */
    static void popup(Activity form, int view, int item) {
        click(form, view);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
    }

    static void pick(Activity form, int slot, File pic) {
        popup(form, slot, R.id.yst_pop_select);
        // Answers the picker the slot started, returning the file's Uri with RESULT_OK. It
        // consumes that pending started intent.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
    }

    /**
     * Reads the private upload ids by reflection. Renaming mImageNos makes this fail with an
     * AssertionError.
     */
    static String[] uploaded(ActivityAddWork form) {
        try {
            java.lang.reflect.Field ids = ActivityAddWork.class.getDeclaredField("mImageNos");
            ids.setAccessible(true);
            return (String[]) ids.get(form);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
