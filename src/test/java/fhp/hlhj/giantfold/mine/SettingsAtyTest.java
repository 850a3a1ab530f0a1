package fhp.hlhj.giantfold.mine;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Scanner;
import java.util.zip.ZipFile;

import fhp.hlhj.giantfold.AppTest;
import fhp.hlhj.giantfold.Contents;
import fhp.hlhj.giantfold.MainActivity;
import fhp.hlhj.giantfold.R;
import fhp.hlhj.giantfold.activity.user.SettingsAty;
import fhp.hlhj.giantfold.activity.user.UserCenter;
import fhp.hlhj.giantfold.fragment.SelfLoginedFgm;
import fhp.hlhj.giantfold.fragment.SelfUnLoginFgm;
import fhp.hlhj.stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A7: settings: the cache, logout, the version check and the apk download. */
public class SettingsAtyTest extends AppTest {
    private static Fragment mineTab(MainActivity main) {
        main.change(2);
        settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f.getId() == R.id.mainFrame && !f.isHidden()) return f;
        return null;
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void cacheSizeIsShownAndCleared() throws Exception {
        SettingsAty settings = open(SettingsAty.class);
        Files.write(new File(settings.getCacheDir(), "cached.bin").toPath(), new byte[3000]);
        settings = open(SettingsAty.class);
        assertNotEquals("0B", text(settings, R.id.tvAche));
        click(settings, R.id.btClear);
        confirm();
        assertEquals("0B", text(settings, R.id.tvAche));
    }

    @Test
    public void logoutEndsTheSessionAndBringsTheLoggedOutMineTab() throws Exception {
        String phone = newAccount("pw1234");
        logIn(phone, "pw1234");
        String id = Contents.INSTANCE.getUserId();
        MainActivity main = open(MainActivity.class);
        Fragment mine = mineTab(main);
        assertTrue(mine instanceof SelfLoginedFgm);
        mine.getView().findViewById(R.id.btSelf).performClick();
        Intent toCentre = shadowOf(main).getNextStartedActivityForResult().intent;
        UserCenter centre = open(UserCenter.class, toCentre);
        click(centre, R.id.btSetting);
        Intent toSettings = shadowOf(centre).getNextStartedActivityForResult().intent;
        SettingsAty settings = open(SettingsAty.class, toSettings);
        click(settings, R.id.btLoginOut);
        confirm();
        assertTrue(settings.isFinishing());
        waitFor("the session's end on the server", () -> StubServer.logLines().stream().anyMatch(l -> l.endsWith("/Api/User/logout -> 200 用户" + id + "已退出")));
        shadowOf(centre).receiveResult(toSettings, shadowOf(settings).getResultCode(), null);
        assertTrue(centre.isFinishing());
        shadowOf(main).receiveResult(toCentre, shadowOf(centre).getResultCode(), null);
        assertTrue(mineTab(main) instanceof SelfUnLoginFgm);
    }

    @Test
    public void versionCheckFindsTheNewerVersionAndDownloadsItsApk() throws Exception {
        SettingsAty settings = open(SettingsAty.class);
        click(settings, R.id.btUpdata);
        waitFor("the update offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        android.app.AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(offer).getMessage().toString().contains("摇一摇"));
        offer.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the downloaded apk's install offer", () -> ShadowAlertDialog.getLatestAlertDialog() != offer);
        try (ZipFile apk = new ZipFile(new File(settings.getCacheDir(), "apk/giantfold-2.0.0.apk"))) {
            assertTrue(new Scanner(apk.getInputStream(apk.getEntry("META-INF/MANIFEST.MF"))).useDelimiter("\\A").next().contains("Version: 2.0.0"));
        }
    }
}
