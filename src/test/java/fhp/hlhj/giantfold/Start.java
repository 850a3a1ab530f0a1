package fhp.hlhj.giantfold;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import fhp.hlhj.giantfold.activity.login.Init2Aty;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): the stand-in server, then the launcher and the screens it leads to, as a
 * user goes through them (the first run's guide is left with its skip button), up to MainActivity.
 * Prints each screen passed and writes its picture to target/screens/. Not part of the test run:
 * mvn -B package -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        // Started first, so the app's settings point at the server before any screen reads them.
        Servers.start();
        System.out.println("stand-in server at " + Servers.base);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Init2Aty.class);
        // Follows each screen's started intent to the next, numbering them from 1, and ends when a
        // screen starts nothing.
        for (int n = 1; intent != null; n++) {
            // The screen is built from the class named in the intent, with that intent, and taken
            // to resumed.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            Activity activity = controller.get();
            // Five rounds give about 1 s of real time and looper time for the screen's own
            // requests.
            for (int i = 0; i < 5; i++) settle();
            String name = activity.getClass().getSimpleName();
            System.out.println("screen " + n + ": " + name);
            shot(activity, String.format("%02d-%s", n, name));
            // The walk ends at the main screen.
            if (activity instanceof MainActivity) return;
            // Taken before any teardown, so that a screen that starts the next one while closing
            // is still followed.
            intent = next(activity);
            // Only finished screens are taken down; one still open stays, as it would in a real
            // back stack.
            if (activity.isFinishing()) controller.pause().stop().destroy();
        }
        // Reached when a screen leads nowhere within next's time.
        throw new AssertionError("the chain stopped before MainActivity");
    }

    /** The next screen the activity starts by itself, or once its skip button is tapped. */
    private static Intent next(Activity activity) throws InterruptedException {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // 60 rounds of 200 ms, about 12 s in all.
        for (int i = 0; i < 60; i++) {
            Intent next = app.getNextStartedActivity();
            if (next != null) return next;
            View skip = activity.findViewById(R.id.btSkip);
            // Tapped once, after 20 rounds (about 4 s), so a screen that moves on by itself gets
            // that long first.
            if (i == 20 && skip != null) {
                System.out.println("  tap " + ((TextView) skip).getText());
                skip.performClick();
            }
            settle();
        }
        return null;
    }

    private static void settle() throws InterruptedException {
        Thread.sleep(200);
        // Moves the looper clock on by the same 200 ms that was slept.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }

    private static void shot(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        // At least 1x1, because createBitmap throws on a zero size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // Makes target/screens on the first picture.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  picture: " + file);
    }
}
