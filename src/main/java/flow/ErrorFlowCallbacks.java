/*
 * Only onActivityCreated and onActivityDestroyed change state, adding or taking one from the
 * IntRef; the other callbacks only check that their arguments are not null.
 */
package flow;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.IntRef;

/**
 * Activity lifecycle callbacks that the application registers in attachBaseContext. The kind selects
 * what they track; the application uses kind 1: the number of live (created, not yet destroyed)
 * activities of the process, counted in the IntRef it hands in.
 */
public final class ErrorFlowCallbacks implements Application.ActivityLifecycleCallbacks {
    public final IntRef tracker;
    public final int kind;

    /**
     * The IntRef is held, not copied, so whoever passed it reads the live count from the same
     * object.
     */
    public ErrorFlowCallbacks(IntRef tracker, int kind) {
        this.tracker = tracker;
        this.kind = kind;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Throws when activity is null, before any counting.
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Any kind other than 1 leaves the tracker untouched.
        switch (this.kind) {
            case 1:
                // Example: A created, B created, A destroyed leaves element at 1.
                this.tracker.element++;
                break;
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // outState is checked as well as activity.
        Intrinsics.checkNotNullParameter(outState, "outState");
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        switch (this.kind) {
            case 1:
                // Pairs with the increment in onActivityCreated, so an activity that is created
                // and then destroyed nets zero.
                this.tracker.element--;
                break;
        }
    }
}
