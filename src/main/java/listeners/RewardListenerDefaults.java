/*
 * Default handlers for reward-video ad events. Each static method passes the listener, a fixed
 * event label and the provider type to ListenerDefaults.log, which writes one debug line under the
 * tag "TogetherAd", for example "<listener> video cached from <provider>". The private constructor
 * keeps the class from being instantiated.
 */
package listeners;

import com.zalbetia.togetherad.core.listener.RewardListener;

/** Reward-video events a listener leaves to the default: noted in the log. */
public final class RewardListenerDefaults {
    private RewardListenerDefaults() {
    }

    public static void onAdVideoCached(RewardListener listener, String providerType) {
        ListenerDefaults.log(listener, "video cached", providerType);
    }

    public static void onAdShow(RewardListener listener, String providerType) {
        ListenerDefaults.log(listener, "show", providerType);
    }

    public static void onAdExpose(RewardListener listener, String providerType) {
        ListenerDefaults.log(listener, "expose", providerType);
    }

    public static void onAdVideoComplete(RewardListener listener, String providerType) {
        ListenerDefaults.log(listener, "video complete", providerType);
    }

    public static void onAdClose(RewardListener listener, String providerType) {
        ListenerDefaults.log(listener, "close", providerType);
    }
}
