/*
 * Starts the splash screen in three situations and checks where it leads: its logo comes from the
 * launcher icon, a later start within the first hour goes straight to the game screen without
 * resetting the first-launch time, and a hot launch opens nothing and just finishes. A shared
 * helper builds the screen and runs its main looper for a second so any posted navigation has
 * happened.
 */
package cn.garlavik.aq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import app.prefs.PreferenceUtil;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.game.GameActivity;
import cn.garlavik.aq.module.splash.SplashActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The splash screen (J01, J03): its logo, and the starts after the privacy terms were agreed, in the app's first hour (no splash ad). */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private static SplashActivity splash(Intent intent) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // One second of main-looper time lets the splash's delayed start and finish run before the
        // test looks at them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return splash;
    }

    @Test
    public void splashShowsTheAppIconAsItsLogo() {
        TestDevice.prepare();
        ImageView logo = splash(null).findViewById(R.id.logo);
        assertNotNull(logo.getDrawable());
        assertEquals(R.mipmap.ic_launcher, shadowOf(logo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void laterStartGoesStraightToTheGameScreen() {
        TestDevice.agreedStart();
        // Moving the stored first-launch time back 60000 ms makes this start a later one, still
        // inside the first hour.
        long firstStart = PreferenceUtil.getLong("KEY_FIRST_LAUNCH_TIME_V2") - 60000;
        PreferenceUtil.putLong("KEY_FIRST_LAUNCH_TIME_V2", firstStart); // a minute ago
        SplashActivity splash = splash(null);
        assertEquals(GameActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The stored value must be exactly the one written, so the splash did not overwrite it.
        assertEquals("the ads' delays count from the first start", firstStart, PreferenceUtil.getLong("KEY_FIRST_LAUNCH_TIME_V2"));
    }

    @Test
    public void hotLaunchReturnsToTheOpenScreen() {
        TestDevice.agreedStart();
        // With KEY_HOT_LAUNCH set, the splash starts nothing and only finishes, returning to the
        // screen beneath it.
        SplashActivity splash = splash(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("KEY_HOT_LAUNCH", true));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }
}
