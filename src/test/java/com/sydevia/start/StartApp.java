/*
 * Launches the app's own launcher activity under Robolectric and saves a PNG picture of what it
 * shows. It starts VendorServer first, then finds the launcher activity from the manifest with a
 * MAIN/LAUNCHER intent limited to the app's package. It takes that activity through its startup
 * and runs the main looper's queued work. It then draws the window onto a 1080x1920 bitmap and, if
 * a dialog is showing, dims the picture and draws the dialog centred on top.
 */
package com.sydevia.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lib.vendorhttp.VendorServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/** The launch that {@link Launcher} runs: the Application from the manifest, then its launcher activity, and a picture of the screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * A relative path, so the file lands under the directory the launch runs from.
     */
    static final File PICTURE = new File("target/start.png");

    @Test
    public void start() throws Exception {
        VendorServer.start();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first match; if the manifest declares no launcher activity, get(0) throws and
        // the launch fails.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> cls = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, so the views exist before
        // drawing.
        Activity activity = Robolectric.buildActivity(cls, main).setup().get();
        // Runs work that startup posted to the main looper, such as a dialog shown from a posted
        // task, so it appears in the picture.
        ShadowLooper.idleMainLooper();
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A height of 1920 makes draw measure the window at exactly the full screen height.
        draw(activity.getWindow().getDecorView(), canvas, 1920);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // Black at alpha 0x99 (153 of 255, about 60%), laid over the screen so the dialog
            // stands out.
            canvas.drawColor(0x99000000);
            // MeasureSpec.UNSPECIFIED lets the dialog take its own height rather than the full
            // screen.
            draw(dialog.getWindow().getDecorView(), canvas, View.MeasureSpec.UNSPECIFIED);
        }
        PICTURE.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(PICTURE)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + cls.getName() + "; screen saved to " + PICTURE.getAbsolutePath());
    }

    /** Lays a window's views out on a 1080-pixel-wide screen and draws them, a dialog centred. */
    private static void draw(View window, Canvas canvas, int height) {
        // MeasureSpec.UNSPECIFIED is 0, which is also a valid spec (size 0, unspecified mode), so
        // it is passed as it stands; any other height becomes an EXACTLY spec.
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                height == View.MeasureSpec.UNSPECIFIED ? height : View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
        canvas.save();
        // Centres the window: a 600-pixel-tall dialog is shifted down (1920 - 600) / 2 = 660; the
        // max keeps one taller than 1920 at the top instead of a negative offset.
        canvas.translate((1080 - window.getMeasuredWidth()) / 2f, Math.max(0, (1920 - window.getMeasuredHeight()) / 2f));
        window.draw(canvas);
        // Undoes the translation so a later draw starts from the origin again.
        canvas.restore();
    }
}
