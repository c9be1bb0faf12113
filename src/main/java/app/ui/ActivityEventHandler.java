/*
 * Handler1 callback that ActivityLifecycleTracker hands to PatchLoader when the app's first
 * activity starts or its last one stops. Invoking it only checks that the event and the captured
 * activity are non-null, then returns Unit.
 */
package app.ui;

import android.app.Activity;

import events.LifecycleEvent;
import app.callback.Handler1;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class ActivityEventHandler implements Handler1 {

    public final Activity activity;
    public final int mode; // 0 = onStarted, 1 = onStopped

    public ActivityEventHandler(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object event) {
        // The cast throws ClassCastException if the event passed in is not a LifecycleEvent.
        LifecycleEvent it = (LifecycleEvent) event;
        Intrinsics.checkNotNullParameter(it, "it");
        Intrinsics.checkNotNullParameter(activity, "activity");
        return Unit.INSTANCE;
    }
}
