/*
 * Starts the game service, checks that its last foreground notification is titled with the
 * app-running text built from the app's label, then destroys the service and checks that it has
 * left the foreground.
 */
package cn.garlavik.aq.module.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.Application;
import cn.garlavik.aq.lite.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J04: the keep-alive service runs in the foreground with its notification while it lives. */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveServiceTest {

    @Test
    public void theServiceShowsTheAppRunningNotificationInTheForeground() {
        GameService service = Robolectric.setupService(GameService.class);
        Application app = RuntimeEnvironment.getApplication();
        Notification shown = shadowOf(service).getLastForegroundNotification();
        // The label is read from the application's label resource, so the expected title follows
        // whatever name the app carries.
        String label = app.getString(app.getApplicationInfo().labelRes);
        assertEquals(app.getString(R.string.app_running, label), shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // onDestroy is called directly, so the shadow can report whether it stopped the foreground
        // state.
        service.onDestroy();
        assertTrue(shadowOf(service).isForegroundStopped());
    }
}
