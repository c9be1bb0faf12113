package listeners;

import android.util.Log;

import com.zalbetia.togetherad.core.listener.BaseListener;

/** What an ad listener does for an event it does not handle itself: it notes the event in the log. */
public final class ListenerDefaults {
    private ListenerDefaults() {
    }

    static void log(Object listener, String event, String providerType) {
        Log.d("TogetherAd", listener + " " + event + " from " + providerType);
    }

    public static void onAdStartRequest(BaseListener listener, String providerType) {
        log(listener, "start request", providerType);
    }
}
