/*
 * Runs the weights screen through loading a file of the user's own: the test writes a few bytes to
 * a cache file, taps load, checks that a document picker is started, returns that file's URI as
 * the picker's result, then waits for the screen to finish and checks that the path it hands back
 * lies in the weights folder and holds the same bytes.
 */
package cn.garlavik.aq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import app.ui.StoragePaths;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.weight.TaldaDexActivity;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J50: a weight file of the user's own, picked on the weights screen, is copied to the weights folder and handed back as the chosen path. */
@RunWith(RobolectricTestRunner.class)
public class WeightLoadTest {

    @Test
    public void aPickedWeightFileIsCopiedAndReturnedAsTheEnginesWeight() throws Exception {
        TestDevice.agreedStart();
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "my-net.bin.gz");
        // Only the exact bytes matter, since they are compared with the copy at the end.
        byte[] content = {31, -117, 8, 0, 1, 2, 3};
        Files.write(picked.toPath(), content);

        TaldaDexActivity screen = Robolectric.buildActivity(TaldaDexActivity.class,
                new Intent().putExtra("KEY_SUPPORT_ENGINE", 2)).setup().get();
        screen.findViewById(R.id.load).performClick();
        // Drains the main looper so that anything the click posted has run before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());

        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Polls at most 100 rounds, each advancing the looper 50 ms and sleeping 20 ms of real
        // time so work off the main thread can go on; if the screen has not finished by then, the
        // assertion below fails.
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        String path = shadowOf(screen).getResultIntent().getStringExtra("KEY_WEIGHT_PATH");
        assertEquals(new File(StoragePaths.getDirPath(StoragePaths.FILE_SYSTEM_DIR_WEIGHTS_V2), picked.getName()).getAbsolutePath(), path);
        assertArrayEquals(content, Files.readAllBytes(new File(path).toPath()));
    }
}
