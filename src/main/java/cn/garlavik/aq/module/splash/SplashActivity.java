/*
 * Shows the launch screen with the app icon and name, then either shows the privacy dialog or
 * decides whether an app-open ad may run. Once privacy is agreed, a chain of checks runs in order:
 * ads disabled, still inside the delay after first launch, inside the splash interval, no-ad
 * reward active, or no ad container. The first check that matches invokes the same ActionLambda
 * with a 250 ms timeout and stops. Only when every check passes is SplashAdTask launched as a
 * coroutine, sharing one BooleanRef with the resume and pause actions. onDestroy clears anything
 * still queued on the main-looper handler.
 */
package cn.garlavik.aq.module.splash;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.a_2;

import ads.listener.AdLifecycleManager;
import ads.SplashAdTask;

import app.base.BaseActivity;

import app.analysis.binding.ActionLambda;

import cn.garlavik.aq.lite.R;

import app.ui.AbConfigs;

import handlers.MainHandler;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlin.jvm.internal.Ref.BooleanRef;

import app.prefs.PreferenceUtil;

import app.startup.PrivacyDialog;
import app.startup.SplashAction;

import app.tasks.DeferredAction;
import app.tasks.DispatchAction;

import app.client.CommonUtilsKt;

import tasks.FileTask;

public final class SplashActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Built on the main looper; its inner handler is emptied of all callbacks and messages in
     * onDestroy, so nothing posted through it runs after the activity is gone.
     */
    public final FileTask mainHandler = new FileTask(Looper.getMainLooper());
    public final a_2 splashTimer = new a_2(10, this);

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash);
        isTaskRoot();
        // Status bar stays visible unless the user has turned on KEY_HIDE_STATUS_BAR.
        setFullScreen(PreferenceUtil.prefs.getBoolean("KEY_HIDE_STATUS_BAR", false));

        ImageView logo = findViewById(R.id.logo);
        // Stays 0 if the package lookup throws or applicationInfo is null, so the logo gets
        // resource id 0 instead of the app icon.
        int iconId = DEFAULT_VALUE;
        try {
            // Flags 0 asks for no optional package details; only applicationInfo is read.
            PackageInfo packageInfo = CommonUtilsKt.getGlobalApp().getPackageManager().getPackageInfo(CommonUtilsKt.getGlobalApp().getPackageName(), DEFAULT_VALUE);
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            if (applicationInfo != null) {
                iconId = applicationInfo.icon;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        logo.setImageResource(iconId);
        ((TextView) findViewById(R.id.name)).setText(CommonUtilsKt.getAppName());

        // The ad path runs only after KEY_AGREE_PRIVACY is true; otherwise the privacy dialog
        // receives two SplashAction callbacks, told apart by 0 and 1.
        if (PreferenceUtil.prefs.getBoolean("KEY_AGREE_PRIVACY", false)) {
            ViewGroup adContainer = findViewById(R.id.ad_container);
            ActionLambda action = new ActionLambda(7, this);
            Long timeout = 250L;
            if (AdLifecycleManager.isAdDisabled("app_open")) {
                action.invoke(timeout);
                return;
            }

            long firstLaunchTime = PreferenceUtil.getLong("KEY_FIRST_LAUNCH_TIME_V2");
            // A missing config value falls back to "3600"; an empty or unparsable value keeps the
            // 3600 set below.
            String experimentValue = AbConfigs.getConfigValue("AD_SPLASH_DELAY");
            if (experimentValue == null) {
                experimentValue = "3600";
            }

            int delayMs = 3600;
            if (!TextUtils.isEmpty(experimentValue)) {
                try {
                    delayMs = Integer.parseInt(experimentValue);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            // The delay is in seconds, so it is scaled to compare with milliseconds; with the
            // default 3600 the ad is skipped for 3,600,000 ms, one hour, after the stored
            // first-launch time.
            if (System.currentTimeMillis() - firstLaunchTime < delayMs * 1000) {
                // 打开app后一段时间内不显示开屏广告
                action.invoke(timeout);
                return;
            }

            if (AdLifecycleManager.isSplashWithinInterval()) {
                // 开屏广告展示间隔时间内不再展示
                action.invoke(timeout);
                return;
            }

            if (AdLifecycleManager.isNoAdRewardActive()) {
                action.invoke(timeout);
            } else if (adContainer == null) {
                action.invoke(timeout);
            } else {
                // One flag object is handed to the resume action, the pause action and the ad task
                // so all three share the same state, and the same ActionLambda goes to both the
                // resume action and the task.
                BooleanRef isActivityActive = new BooleanRef();
                onResumeAction = new DispatchAction(5, isActivityActive, action);
                onPauseAction = new DeferredAction(7, isActivityActive);
                // The activity itself is the coroutine scope, and the task starts immediately with
                // no extra context.
                BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SplashAdTask(adContainer, this, isActivityActive, action, null));
            }
        } else {
            // 显示隐私声明弹窗
            new PrivacyDialog(this, new SplashAction(this, 0), new SplashAction(this, 1)).show();
        }
    }

    /**
     * Not calling super keeps the default back handling from finishing the activity.
     */
    @Override
    public final void onBackPressed() {
        // 启动页消耗掉返回键事件
    }

    @Override
    public final void onDestroy() {
        // super runs first; the handler is then cleared with null, which removes every pending
        // callback and message, not one token.
        super.onDestroy();
        ((MainHandler) mainHandler.mainHandler).removeCallbacksAndMessages(null);
    }
}
