package cn.garlavik.aq;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import cn.garlavik.aq.lite.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The manifest and the aapt-linked resources reach the app's own context. The manifest's Application
 * class still waits in pending/, so this test runs on a plain Application until it compiles.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcePipelineTest {
    @Test
    public void appResourcesResolveThroughTheAppContext() {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("cn.garlavik.aq.lite", app.getPackageName());
        assertEquals("围棋", app.getString(R.string.app_name));
    }
}
