/*
 * Application-wide activity lifecycle callbacks that count started activities and forward resume
 * and pause to the analytics agent. When the count rises from zero, an ActivityEventHandler with
 * mode 0 goes to PatchLoader.invokePatched under the LifecycleEvent key. When it falls back to
 * zero, one with mode 1 goes the same way. The counter is static state shared by the single
 * INSTANCE, so it stays correct only if every start is matched by a stop.
 */
package app.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.patch.PatchLoader;
import com.umeng.analytics.MobclickAgent;
import events.LifecycleEvent;
import kotlin.jvm.internal.Intrinsics;

public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public static final ActivityLifecycleTracker INSTANCE = new ActivityLifecycleTracker();
    /**
     * Number of activities between onStart and onStop. Only the transitions to and from zero
     * trigger events.
     */
    public static int startedCount;

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Checked before the increment, so only the start that moves the count from 0 to 1 fires
        // the started event. A second activity starting at count 1 just raises it to 2.
        if (startedCount == 0) {
            PatchLoader.invokePatched(LifecycleEvent.class, LifecycleEvent.KEY, new ActivityEventHandler(activity, 0));
        }
        startedCount++;
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Analytics failures are printed and swallowed, so they cannot propagate out of the
        // lifecycle callback.
        try {
            MobclickAgent.onResume(activity);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        try {
            MobclickAgent.onPause(activity);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Pre-decrement: the stop that takes the count from 1 to 0 fires the stopped event, while
        // stops at higher counts only decrement.
        if (--startedCount == 0) {
            PatchLoader.invokePatched(LifecycleEvent.class, LifecycleEvent.KEY, new ActivityEventHandler(activity, 1));
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(outState, "outState");
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }
}
