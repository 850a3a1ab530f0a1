package fhp.hlhj.giantfold.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.google.gson.JsonParser;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Function;

import fhp.hlhj.giantfold.AppTest;
import fhp.hlhj.giantfold.Contents;
import fhp.hlhj.giantfold.R;
import fhp.hlhj.giantfold.Servers;
import fhp.hlhj.giantfold.activity.user.UserCenter;
import fhp.hlhj.giantfold.activity.user.UserInfoAty;
import fhp.hlhj.giantfold.activity.user.UserNickAty;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A6: the user centre, the nickname and the avatar. */
public class UserInfoAtyTest extends AppTest {
    /**
     * Reads one field of the signed-in user straight from the server, not from the screen.
     */
    private static String user(String key) throws Exception {
        return JsonParser.parseString(post("/Api/User/getUser", "user_id", Contents.INSTANCE.getUserId())).getAsJsonObject()
                .getAsJsonObject("data").get(key).getAsString();
    }

    /** Picks a source in the avatar popup, answers the screen it opens with the result, and waits for the new avatar on the server. */
    private static byte[] newAvatar(UserInfoAty info, int source, Function<ShadowActivity.IntentForResult, Intent> answer) throws Exception {
        // The wait below ends only once head_pic differs from this, so each call must produce a
        // new avatar path.
        String before = user("head_pic");
        click(info, R.id.btIcon);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(source).performClick();
        ShadowActivity.IntentForResult started = shadowOf(info).getNextStartedActivityForResult();
        // The started intent is answered with RESULT_OK and the given data, as the picker or
        // camera screen would.
        shadowOf(info).receiveResult(started.intent, android.app.Activity.RESULT_OK, answer.apply(started));
        waitFor("the new avatar on the server", () -> {
            try {
                return !user("head_pic").equals(before);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // head_pic is a path under the server base, so the bytes are fetched from there.
        try (InputStream in = new URL(Servers.base + "/" + user("head_pic")).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void userCentreShowsTheDataAndSavesNicknameAndAvatar() throws Exception {
        String phone = newAccount("pw1234");
        logIn(phone, "pw1234");
        UserCenter centre = open(UserCenter.class);
        // A new account is named 用户 plus the phone from its eighth character on. For 13800001234
        // that is 用户1234.
        waitFor("the user's data", () -> text(centre, R.id.userName).equals("用户" + phone.substring(7)));
        click(centre, R.id.btUser);
        UserInfoAty info = open(UserInfoAty.class, nextStarted());
        waitFor("the profile", () -> text(info, R.id.tvPhone).equals(phone));
        assertEquals(Contents.INSTANCE.getUserId(), text(info, R.id.userId));

        click(info, R.id.btName);
        UserNickAty nick = open(UserNickAty.class, nextStarted());
        type(nick, R.id.etNick, "新昵称");
        click(nick, R.id.btCommit);
        waitFor("the new nickname", () -> text(info, R.id.userName).equals("新昵称"));
        assertEquals("新昵称", user("nick_name"));

        // The picked file holds plain bytes, not a picture, so the saved avatar must be exactly
        // these bytes.
        File picked = new File(info.getCacheDir(), "picked.png");
        Files.write(picked.toPath(), "gallery picture".getBytes());
        byte[] saved = newAvatar(info, R.id.btGallery, started -> new Intent()
                .putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, new ArrayList<>(Arrays.asList(picked.getPath()))));
        assertArrayEquals(Files.readAllBytes(picked.toPath()), saved);

        Path sdcard = RuntimeEnvironment.getTempDirectory().create("sdcard");
        // External and public storage both point at one temp folder before the camera is chosen.
        ShadowEnvironment.setExternalStorageDirectory(sdcard);
        ShadowEnvironment.setExternalStoragePublicDirectory(sdcard);
        saved = newAvatar(info, R.id.btCamera, started -> {
            // The camera choice must start the capture action. This answer carries an 8x8 bitmap
            // in data.
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
            return new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        });
        assertTrue(saved.length > 0);

        // a camera that wrote the photo to the given file and answers with no bitmap
        saved = newAvatar(info, R.id.btCamera, started -> {
            // The screen names its output file in EXTRA_OUTPUT. The photo is written there and the
            // answer has no bitmap, so the avatar must come from the file.
            try (OutputStream out = info.getContentResolver().openOutputStream(started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
            return new Intent();
        });
        assertTrue(saved.length > 0);
    }
}
