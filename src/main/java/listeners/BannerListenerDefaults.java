package listeners;

import com.zalbetia.togetherad.core.listener.BannerListener;

/** Banner events a listener leaves to the default: noted in the log. */
public final class BannerListenerDefaults {
    private BannerListenerDefaults() {
    }

    public static void onAdExpose(BannerListener listener, String providerType) {
        ListenerDefaults.log(listener, "expose", providerType);
    }

    public static void onAdClose(BannerListener listener, String providerType) {
        ListenerDefaults.log(listener, "close", providerType);
    }
}
