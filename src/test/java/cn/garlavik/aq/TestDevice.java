package cn.garlavik.aq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import app.prefs.PreferenceUtil;
import cn.garlavik.aq.module.game.GameService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The device the tests start the app on: a first start, no network, and the system's service binding. */
public final class TestDevice {
    private TestDevice() {
    }

    public static void prepare() {
        Application app = RuntimeEnvironment.getApplication();
        // This machine has no internet: the device says so, and the analytics SDKs stay quiet.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The app keeps its preferences in a static; a new test starts where a first start does.
        PreferenceUtil.prefs.edit().clear().commit();
        // Robolectric starts no service on bindService: hand over the keep-alive service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GameService.class),
                Robolectric.setupService(GameService.class).onBind(null));
    }
}
