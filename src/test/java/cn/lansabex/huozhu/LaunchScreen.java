/*
 * Starts the server replacement, then launches the package's launcher activity under Robolectric
 * and lets the app run its own flow for fifty 100 ms turns of the main looper's clock. On each
 * turn it switches to an activity of this package if the current one has just started one.
 * Afterwards it labels the screen that is on top, adding the first text of any dialog still
 * showing. It then draws the activity's window into a bitmap, with the dialog centred over a
 * dimmed copy, and writes it as a PNG.
 */
package cn.lansabex.huozhu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import cn.lansabex.server.FakeServer;

/**
 * The start, run by Start (not a test): the server replacement on 127.0.0.1, then the manifest's launcher activity,
 * left to run its own flow for a few seconds of its clock (following the screens it opens); prints the screen that
 * shows and saves it as target/screens/&lt;screen&gt;.png, a dialog drawn over its activity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchScreen {

    @Test
    public void launch() throws Exception {
        FakeServer.start();
        try {
            String pkg = RuntimeEnvironment.getApplication().getPackageName();
            Activity a = start(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg));
            // Fifty turns of 100 ms give five seconds of the looper's clock. Only the newest
            // intent started by the current activity is followed, so an earlier screen's later
            // starts are not.
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Intent next = shadowOf(a).getNextStartedActivity();
                // Intents with no component, or for another package, are left unstarted, because
                // start needs a class of this app to build.
                if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(pkg)) {
                    a = start(next);
                }
                // The short real-time pause gives other threads, such as those carrying server
                // replies, time to run between turns.
                Thread.sleep(20);
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A dialog counts only while it is still showing; the latest dialog may already have
            // been dismissed.
            boolean over = dialog != null && dialog.isShowing();
            String screen = a.getClass().getSimpleName() + (over ? " + dialog " + firstText(dialog.getWindow().getDecorView()) : "");
            System.out.println("Screen: " + screen);

            View decor = a.getWindow().getDecorView();
            // The bitmap has the decor's laid-out size. At xhdpi, density 2, the 360 by 640 dp
            // qualifiers come to 720 by 1280 pixels.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            decor.draw(canvas);
            if (over) {
                View d = dialog.getWindow().getDecorView();
                // Black at alpha 0x99, about 60% opaque, dims the activity before the dialog is
                // drawn over it.
                canvas.drawColor(0x99000000);
                // This centres the dialog: for a 720-pixel-wide decor and a 600-pixel-wide dialog,
                // the shift is (720 - 600) / 2 = 60 pixels.
                canvas.translate((decor.getWidth() - d.getWidth()) / 2f, (decor.getHeight() - d.getHeight()) / 2f);
                d.draw(canvas);
            }
            // The name comes from the activity alone, so a run ending on the same screen with or
            // without a dialog writes to the same file.
            File file = new File("target/screens", a.getClass().getSimpleName() + ".png");
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file.getAbsolutePath());
        } finally {
            // The server is stopped even when a launch, a drawing step or the file write throws.
            FakeServer.stop();
        }
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException when the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The first text in the view tree (a dialog's title). */
    private static String firstText(View v) {
        // Only a shown, non-empty TextView counts. The search goes depth first in child order, so
        // the first such text found wins.
        if (v instanceof TextView && v.isShown() && ((TextView) v).length() > 0) {
            return "\"" + ((TextView) v).getText() + "\"";
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = firstText(((ViewGroup) v).getChildAt(i));
            if (!t.isEmpty()) {
                return t;
            }
        }
        // An empty result leaves the caller's label ending in "+ dialog " with no text after it.
        return "";
    }
}
