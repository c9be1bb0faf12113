package cn.garlavik.aq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ads.listener.AdLifecycleManager;
import android.content.Intent;
import android.os.Looper;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.game.GameActivity;
import cn.garlavik.aq.module.splash.SplashActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * J03, J89: the app sent to the background and brought back after the splash interval (120 s by
 * default) shows the hot-launch splash, and brought back sooner shows none (AdLifecycleManager,
 * through ProcessLifecycleOwner).
 * The interval is measured by the wall clock (System.currentTimeMillis), which Robolectric's looper
 * clock does not move in app code: the test moves the recorded time back instead. One test in its own class: androidx.startup
 * runs an initializer once per process (a static), so ProcessLifecycleOwner follows only the first
 * test's application.
 */
@RunWith(RobolectricTestRunner.class)
public class HotLaunchSplashTest {

    @Test
    public void comingBackAfterTheIntervalShowsTheHotLaunchSplash() {
        TestDevice.prepare();
        TestDevice.startProviders();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.agree).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        // The splash has finished itself; the system destroys it.
        assertTrue(splash.get().isFinishing());
        splash.pause().stop().destroy();
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, next).setup();
        TestDevice.awaitServiceBound();

        // Home: the game screen stops, and the process is in the background once its 700 ms delay ran.
        game.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Back after 10 s: the game screen shows again, no splash before it.
        AdLifecycleManager.lastBackgroundTime -= Duration.ofSeconds(10).toMillis();
        game.restart().resume();
        assertNull(shadowOf(game.get()).getNextStartedActivity());
        game.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The time of going to the background is recorded; more than 120 s pass before the user comes back.
        assertTrue(AdLifecycleManager.lastBackgroundTime > 0);
        AdLifecycleManager.lastBackgroundTime -= Duration.ofSeconds(121).toMillis();
        game.restart().resume();

        Intent hot = shadowOf(game.get()).getNextStartedActivity();
        assertNotNull(hot);
        assertEquals(SplashActivity.class.getName(), hot.getComponent().getClassName());
        assertTrue(hot.getBooleanExtra("KEY_HOT_LAUNCH", false));
        game.destroy();
        // J04: the closed game screen lets the keep-alive service go.
        assertTrue(shadowOf(game.get().getApplication()).getBoundServiceConnections().isEmpty());
    }
}
