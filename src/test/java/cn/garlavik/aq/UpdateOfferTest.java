package cn.garlavik.aq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import cn.bmob.v3.update.AppVersion;
import cn.garlavik.aq.module.game.GameActivity;
import com.azhon.appupdate.service.DownloadService;
import com.azhon.appupdate.view.UpdateDialogActivity;
import java.lang.reflect.Field;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** J06: the update dialog the game screen opens offers the backend's newer version for the app's channel, and accepting downloads its APK. */
@RunWith(RobolectricTestRunner.class)
public class UpdateOfferTest {

    @Test
    public void theOfferedDialogShowsTheNewVersionAndDownloadsItsApk() throws Exception {
        // agreedStart() must come first, because it brings up the backend that store() writes to.
        Intent next = TestDevice.agreedStart();
        // A newer version published for another channel (the store build) only, stored first: not offered here.
        store("GooglePlay", "10.0", 1000, "商店版", "http://127.0.0.1/store.apk");
        store("Default", "9.9", 999, "修复若干问题", "http://127.0.0.1/app.apk");

        GameActivity game = Robolectric.buildActivity(GameActivity.class, next).setup().get();
        Intent offered = null;
        // Up to 50 rounds, each of 100 ms looper time plus a 50 ms sleep for the background query;
        // started activities of any other class are dropped and polling continues.
        for (int i = 0; i < 50 && offered == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            offered = shadowOf(game.getApplication()).getNextStartedActivity();
            if (offered != null && !UpdateDialogActivity.class.getName().equals(offered.getComponent().getClassName())) {
                offered = null;
            }
        }
        assertNotNull(offered);
        assertEquals(UpdateDialogActivity.class.getName(), offered.getComponent().getClassName());

        UpdateDialogActivity dialogScreen = Robolectric.buildActivity(UpdateDialogActivity.class, offered).setup().get();
        assertFalse("the screen stays open with its offer", dialogScreen.isFinishing());
        AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(offer);
        assertTrue(offer.isShowing());
        assertEquals("修复若干问题", shadowOf(offer).getMessage().toString());
        assertEquals("an update that is not forced can be put off", View.VISIBLE, offer.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Started services come back one at a time in the order they were started; the loop skips
        // the earlier ones until it reaches DownloadService or runs out at null.
        Intent download = shadowOf(dialogScreen).getNextStartedService();
        // The game screen's keep-alive service was started before.
        while (download != null && !DownloadService.class.getName().equals(download.getComponent().getClassName())) {
            download = shadowOf(dialogScreen).getNextStartedService();
        }
        assertNotNull("the APK download is started", download);
        assertEquals("http://127.0.0.1/app.apk", download.getStringExtra(DownloadService.EXTRA_APK_URL));
    }

    /** Publishes a version that is not forced, as the backend's AppVersion row of the channel. */
    private static void store(String channel, String name, int number, String log, String apk) throws Exception {
        AppVersion version = new AppVersion();
        set(version, "channel", channel);
        set(version, "version", name);
        set(version, "version_i", number);
        set(version, "update_log", log);
        set(version, "android_url", apk);
        set(version, "isforce", false);
        // Waits for the save callback for up to 50 rounds; the outcome of the save itself is not
        // checked.
        TestDevice.store(version);
    }

    /**
     * getDeclaredField sees only fields declared on the object's own class, and setAccessible lets
     * private ones be written; a missing name throws NoSuchFieldException and fails the test.
     */
    private static void set(Object target, String name, Object value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
