package app.startup;

import app.handler.MainHandler;
import app.task.FileTask;
import app.ui.ActivityLifecycleTracker;

import cn.garlavik.aq.module.splash.SplashActivity;

import app.callback.a_2;

public final class SplashAction implements a_2 {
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
                FileTask task = this.activity.mainHandler;
                ((MainHandler) task.handler).postDelayed(task.createRunnable(this.activity.splashTimer), 250L);
                ActivityLifecycleTracker.startedCount++;
                return wa.l_2.a;
            default:
                this.activity.finish();
                return wa.l_2.a;
        }
    }
}
