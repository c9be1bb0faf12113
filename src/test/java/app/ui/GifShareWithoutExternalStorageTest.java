package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import app.game.SgfConverter;
import cn.garlavik.aq.TestDevice;
import cn.garlavik.aq.module.game.GameActivity;
import java.io.File;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * J25 on a device whose shared storage is not available: the app's start (AppInitializer) then
 * keeps its share folder in the app's files folder, and the GIF is shared from there.
 * A class of its own: FileProvider keeps the roots it read for the whole run.
 */
@RunWith(RobolectricTestRunner.class)
public class GifShareWithoutExternalStorageTest {
    private ActivityController<GameActivity> controller;

    @After
    public void closeTheScreen() {
        if (controller != null) controller.destroy();
    }

    @Test
    public void theGifIsSharedFromTheFilesFolder() {
        // The folder names are read when the app first uses them, while the storage was there.
        assertNotNull(StoragePaths.documentsRoot);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNKNOWN);
        Intent next = TestDevice.agreedStart();
        controller = Robolectric.buildActivity(GameActivity.class, next).setup();
        TestDevice.awaitServiceBound();
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        assertTrue(StoragePaths.shareDir, StoragePaths.shareDir.startsWith(files.getAbsolutePath()));
        GameActivity game = controller.get();
        game.gameFacade.loadGame(SgfConverter.parse("(;GM[1]SZ[9]PB[Alpha]PW[Beta];B[cc];W[gg])"), 2);
        TestDevice.idle();
        GifExportTest.shareButton(game).onClick(null, -1);
        File share = new File(StoragePaths.shareDir);
        Intent chooser = null;
        // The GIF is written off the main thread; the chooser follows once the file is there.
        for (long end = System.currentTimeMillis() + 60000; chooser == null && System.currentTimeMillis() < end; ) {
            TestDevice.idle();
            chooser = shadowOf(game).getNextStartedActivity();
        }
        assertEquals(1, share.listFiles((dir, name) -> name.endsWith(".gif")).length);
        assertNotNull("the GIF is shared", chooser);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
