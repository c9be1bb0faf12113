package listeners;

import com.zalbetia.togetherad.core.listener.InterListener;

/** Interstitial events a listener leaves to the default: noted in the log. */
public final class InterListenerDefaults {
    private InterListenerDefaults() {
    }

    public static void onAdExpose(InterListener listener, String providerType) {
        ListenerDefaults.log(listener, "expose", providerType);
    }

    public static void onAdClose(InterListener listener, String providerType) {
        ListenerDefaults.log(listener, "close", providerType);
    }
}
