/*
 * Drives the app from a cold launch the way the launcher would, and saves a PNG of each screen it
 * reaches. The launcher activity is looked up through the package manager and shown, and the
 * privacy dialog is agreed to if one is up. The main looper then advances one second at a time for
 * five rounds, and each round builds whatever activity the last one started. show() and save()
 * share a running picture count and the current controller, so files are numbered in the order
 * taken and a later VIEW intent can reach the screen already showing.
 */
package cn.garlavik.aq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app the way its users do, under Robolectric: the manifest's launcher activity, the privacy
 * dialog (agreed), the splash, then the screen the splash starts. Each screen reached is saved as a PNG
 * under target/start/ and the showing activity is printed. -Dsgf=FILE opens that record afterwards
 * through a VIEW intent, as a file manager hands one over.
 * Run: mvn -B test -Dtest=StartApp [-Dsgf=path/to/game.sgf]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
public class StartApp {
    /**
     * Counts the pictures taken in this run; the count prefixes each file name, so the files sort
     * in the order the screens appeared.
     */
    private int shots;
    /**
     * Controller of the most recently shown activity, set by show() before setup, so that
     * newIntent reaches the screen on top.
     */
    private ActivityController<? extends Activity> current;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestDevice.prepare();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first match; if the manifest declares no launcher activity, get(0) throws and
        // the run fails.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> first = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity activity = show(Robolectric.buildActivity(first, main));
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing()) {
            save(privacy.getWindow().getDecorView(), "privacy dialog");
            privacy.findViewById(cn.garlavik.aq.lite.R.id.agree).performClick();
        }
        // Five one-second rounds with at most one hop each; a round in which nothing new was
        // started just idles, so a screen that waits before moving on is still followed.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) continue;
            activity = show(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next));
        }
        String sgf = System.getProperty("sgf", "");
        if (!sgf.isEmpty()) {
            Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(sgf).getAbsoluteFile()), "application/x-go-sgf").setPackage(app.getPackageName());
            ResolveInfo opener = app.getPackageManager().queryIntentActivities(view, 0).get(0);
            // Compares class names: when the activity that would open the record is the one
            // already showing, the record goes to its controller instead of a second instance
            // being built.
            if (opener.activityInfo.name.equals(activity.getClass().getName())) {
                // A singleTask screen that is showing gets the record through onNewIntent.
                current.newIntent(view);
                TestDevice.waitForMoves(((cn.garlavik.aq.module.game.GameActivity) activity).gameFacade);
                save(activity.getWindow().getDecorView(), activity.getClass().getSimpleName() + " with the record");
            } else {
                activity = show(Robolectric.buildActivity(Class.forName(opener.activityInfo.name).asSubclass(Activity.class), view));
            }
        }
    }

    private Activity show(ActivityController<? extends Activity> controller) throws Exception {
        current = controller;
        Activity activity = controller.setup().get();
        // Half a second of looper time lets work posted during setup run before the picture is
        // drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        save(activity.getWindow().getDecorView(), activity.getClass().getName());
        return activity;
    }

    private void save(View view, String what) throws Exception {
        // A window not yet laid out reports zero size, so it is measured and laid out at a fixed
        // 1080 by 1920 to give drawing an area to fill.
        int width = view.getWidth() > 0 ? view.getWidth() : 1080;
        int height = view.getHeight() > 0 ? view.getHeight() : 1920;
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/start");
        dir.mkdirs();
        // Only the text after the last dot is kept. Picture 3 of
        // "cn.garlavik.aq.module.game.GameActivity" becomes 3-GameActivity.png. "privacy dialog"
        // has no dot, so lastIndexOf gives -1, the whole text is kept, and it becomes
        // 1-privacy-dialog.png.
        File png = new File(dir, (++shots) + "-" + what.substring(what.lastIndexOf('.') + 1).replace(' ', '-') + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Showing: " + what + " -> " + png.getPath());
    }
}
