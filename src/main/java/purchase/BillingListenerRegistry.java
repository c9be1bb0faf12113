package purchase;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import ads.callback.DispatchTask;
import app.BillingEventListener;
import app.billing.BillingEvent;

/** Listeners of Play Billing events; dispatch hands each event to all of them on the main thread. */
public class BillingListenerRegistry {
    public final ArrayList<BillingEventListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final void dispatch(BillingEvent event, String message, int responseCode) {
        mainHandler.post(new DispatchTask(this, event, message, responseCode));
    }
}
