package cn.garlavik.aq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import cn.bmob.v3.update.AppVersion;
import cn.garlavik.aq.module.game.GameActivity;
import com.azhon.appupdate.view.UpdateDialogActivity;
import java.lang.reflect.Field;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J06: a newer version in the backend is offered on the game screen's start. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @Test
    public void newerVersionInTheBackendOpensTheUpdateDialog() throws Exception {
        Intent next = TestDevice.agreedStart();

        // The backend's row, as the publisher enters it.
        AppVersion version = new AppVersion();
        set(version, "channel", "Default");
        set(version, "version", "9.9");
        set(version, "version_i", 999);
        set(version, "update_log", "新版本");
        set(version, "android_url", "http://127.0.0.1/app.apk");
        set(version, "isforce", false);
        TestDevice.store(version);

        GameActivity game = Robolectric.buildActivity(GameActivity.class, next).setup().get();
        Intent offered = null;
        for (int i = 0; i < 50 && offered == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            offered = shadowOf(game.getApplication()).getNextStartedActivity();
            if (offered != null && !UpdateDialogActivity.class.getName().equals(offered.getComponent().getClassName())) {
                offered = null;
            }
        }
        assertEquals(UpdateDialogActivity.class.getName(), offered.getComponent().getClassName());
    }

    private static void set(Object target, String name, Object value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
