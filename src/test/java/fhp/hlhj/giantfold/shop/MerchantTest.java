package fhp.hlhj.giantfold.shop;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import fhp.hlhj.giantfold.R;
import fhp.hlhj.giantfold.activity.camera.Camera2Aty;
import fhp.hlhj.giantfold.activity.camera.ImageCapterActivity;
import fhp.hlhj.giantfold.activity.cameraScan.MerchantAty;
import fhp.hlhj.giantfold.activity.cameraScan.MerchantDetailAty;
import fhp.hlhj.giantfold.event.CapImgEvent;
import fhp.hlhj.giantfold.fragment.SpendBuyFgm;
import fhp.hlhj.stub.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B8: merchants of a local-life category, a merchant's detail and the receipt photo upload. */
public class MerchantTest extends ShopTest {
    static final String UPLOAD = "/Api/Receipts/addReceipts";

    /**
     * The photo event is sticky. Without removing it, a later camera screen would receive this
     * test's photo.
     */
    @After
    public void dropPhoto() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void receiptPhotoOfAMerchantIsUploadedAndKept() throws Exception {
        String user = newUserId();
        SpendBuyFgm buy = spendBuy();
        // The first local-life category, whose title must be 餐饮美食.
        clickItem(SpendTest.showLocal(buy).getView().findViewById(R.id.tittleGrid), 0);
        Intent kind = nextStarted();
        assertScreen(MerchantAty.class, kind);
        MerchantAty merchants = open(MerchantAty.class, kind);
        assertEquals("餐饮美食", text(merchants, R.id.tvTitle));
        ListView list = merchants.findViewById(R.id.listView);
        // Both rows must also be laid out, since they are read through getChildAt.
        waitFor("the merchants on screen", () -> list.getCount() == 2 && list.getChildCount() == 2);
        assertTrue(texts(list.getChildAt(0)).contains("老王面馆"));
        // The countdown must show the days as 距离结束还有N天, then the hours and 时 as separate pieces.
        waitFor("the countdown", () -> texts(list.getChildAt(0)).matches(".*\\|距离结束还有\\d+天\\|\\d+\\|时\\|.*"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent one = nextStarted();
        // The started intent carries the merchant's background path as given by the server.
        assertEquals("/Public/Uploads/Merchant/food_bg.png", one.getStringExtra("bgurl"));

        MerchantDetailAty detail = open(MerchantDetailAty.class, one);
        assertEquals("老王面馆", text(detail, R.id.tvTitle));
        RecyclerView photos = detail.findViewById(R.id.gdView);
        assertEquals(6, photos.getAdapter().getItemCount());
        waitFor("the countdown", () -> texts((View) detail.findViewById(R.id.tvDay).getParent()).matches("距离结束还有\\d+天\\|\\d+\\|时\\|.*"));
        tap(detail.findViewById(R.id.btCam));
        settle();
        Intent cam = nextStarted();
        assertScreen(Camera2Aty.class, cam);
        Camera2Aty camera = open(Camera2Aty.class, cam);

        // Robolectric's camera gives no picture: the photo comes in by the event the camera code posts.
        File photo = photo();
        Intent preview = shoot(photo);
        ImageCapterActivity capter = open(ImageCapterActivity.class, preview);
        click(capter, R.id.btOk);
        ShadowActivity shownCapter = shadowOf(capter);
        assertEquals(Activity.RESULT_OK, shownCapter.getResultCode());
        // The preview's result is delivered to the camera screen by hand, as if the preview had
        // returned it.
        shadowOf(camera).receiveResult(preview, Activity.RESULT_OK, shownCapter.getResultIntent());
        waitFor("the upload", () -> "上传成功".equals(lastToast()));
        assertTrue(camera.isFinishing());
        String saved = null;
        List<String> log = StubServer.logLines();
        // The text after "saved as " (9 characters) is the stored file path. The last matching
        // line wins.
        for (String l : log) if (l.contains("receipt from user " + user + " for merchant 老王面馆")) saved = l.substring(l.indexOf("saved as ") + 9);
        // The uploaded bytes must equal the photo file unchanged.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), get(saved));
    }

    @Test
    public void retakeSendsNothingAndAnEndedMerchantRefusesTheReceipt() throws Exception {
        newUserId();
        File photo = photo();
        // Merchant 6 is used for both parts. Its activity has ended, so the second upload is
        // refused.
        Camera2Aty camera = open(Camera2Aty.class, new Intent(RuntimeEnvironment.getApplication(), Camera2Aty.class).putExtra("mid", "6"));
        Intent preview = shoot(photo);
        ImageCapterActivity capter = open(ImageCapterActivity.class, preview);
        click(capter, R.id.btCancel);
        // Uploads are counted before the cancelled result arrives. The count must not change.
        long sent = hits(UPLOAD);
        shadowOf(camera).receiveResult(preview, shadowOf(capter).getResultCode(), shadowOf(capter).getResultIntent());
        settle();
        assertEquals(sent, hits(UPLOAD));

        preview = shoot(photo);
        // This result is built by hand with thumbPath, as the preview's OK would give, without
        // opening the preview.
        shadowOf(camera).receiveResult(preview, Activity.RESULT_OK, new Intent().putExtra("thumbPath", photo.getPath()));
        waitFor("the refusal", () -> "该商家活动已结束".equals(lastToast()));
    }

    @Test
    public void leavingAMerchantEndsItsCountdown() throws Exception {
        // The first merchant of type 1, turned into the bean the detail screen takes as data.
        com.google.gson.JsonElement one = json("/Api/Receipts/getMerchantList?type=1").getAsJsonArray("data").get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MerchantDetailAty.class)
                .putExtra("data", new com.google.gson.Gson().fromJson(one, fhp.hlhj.giantfold.javaBean.MerchantBean.DataBean.class));
        // Threads alive before the screen is built, so the screen's own timer threads can be told
        // apart.
        java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
        timersEndWith(org.robolectric.Robolectric.buildActivity(MerchantDetailAty.class, intent).setup(), before);
    }

    /** The cropped photo's event, as Camera2Aty posts it once the camera gave a picture; returns the preview it opens. */
    static Intent shoot(File photo) {
        // Posted sticky, so the camera screen gets it even if it subscribes after the post.
        EventBus.getDefault().postSticky(new CapImgEvent(photo.getPath()));
        Intent preview = nextStarted();
        assertScreen(ImageCapterActivity.class, preview);
        return preview;
    }

    static File photo() throws Exception {
        // nanoTime in the name keeps each photo a separate file.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "receipt" + System.nanoTime() + ".jpg");
        BufferedImage img = new BufferedImage(40, 60, BufferedImage.TYPE_INT_RGB);
        // Red grows with x (234 at x=39) and green with y (236 at y=59), so the JPEG has varied
        // pixels.
        for (int y = 0; y < 60; y++) for (int x = 0; x < 40; x++) img.setRGB(x, y, (x * 6) << 16 | (y * 4) << 8);
        ImageIO.write(img, "jpg", f);
        return f;
    }
}
