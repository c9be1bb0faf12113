package cn.garlavik.aq.module.settings;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.prefs.PreferenceUtil;
import app.ui.StoragePaths;
import cn.garlavik.aq.TestDevice;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.splash.SplashActivity;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J75: the home folder the settings card names is the one the app keeps its records in. */
@RunWith(RobolectricTestRunner.class)
public class HomeFolderSettingTest {

    /** A start with a chosen home folder, the privacy terms agreed: the storage paths are set from it. */
    private static void startWithHomeFolder() throws Exception {
        TestDevice.prepare();
        PreferenceUtil.putString("KEY_APP_HOME_FOLDER", Files.createTempDirectory("home").toString());
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.agree).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void theSettingsCardShowsTheFolderOfTheSavedRecords() throws Exception {
        startWithHomeFolder();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        String shown = settings.segmentOfOther.appHomeFolderValue.getText().toString();
        String records = StoragePaths.getDirPath(StoragePaths.FILE_SYSTEM_DIR_SGF);
        assertTrue(shown + " holds " + records, records.startsWith(shown + File.separator));
    }
}
