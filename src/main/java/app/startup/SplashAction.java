/*
 * Runs one of two splash actions chosen by mode: mode 0 posts the activity's wrapped splashTimer
 * with a delay of 250 and increments ActivityLifecycleTracker.startedCount, while any other mode
 * finishes the activity.
 */
package app.startup;

import handlers.MainHandler;
import tasks.FileTask;
import app.ui.ActivityLifecycleTracker;

import cn.garlavik.aq.module.splash.SplashActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SplashAction implements Function0 {
    public final int mode;
    public final SplashActivity activity;

    public SplashAction(SplashActivity splashActivity, int mode) {
        this.mode = mode;
        this.activity = splashActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                // The activity's mainHandler field holds a FileTask, whose own mainHandler field
                // is the handler used for posting.
                FileTask task = this.activity.mainHandler;
                ((MainHandler) task.mainHandler).postDelayed(task.wrap(this.activity.splashTimer), 250L);
                ActivityLifecycleTracker.startedCount++;
                return Unit.INSTANCE;
            default:
                this.activity.finish();
                return Unit.INSTANCE;
        }
    }
}
