package listeners;

import com.zalbetia.togetherad.core.listener.SplashListener;

/** Splash events a listener leaves to the default: noted in the log. */
public final class SplashListenerDefaults {
    private SplashListenerDefaults() {
    }

    public static void onAdExposure(SplashListener listener, String providerType) {
        ListenerDefaults.log(listener, "exposure", providerType);
    }
}
