/*
 * Decides when interstitial, banner and app-open splash ads may appear. Each is gated on remote
 * config flags, on time since first launch or since the last show, and on a no-ad reward deadline
 * kept in preferences. As activity callbacks it keeps the last started activity that is neither an
 * ad nor the splash, and clears it when that activity is destroyed. As a process lifecycle
 * observer it stamps the time on stop and, on start, opens SplashActivity from the kept activity
 * once the splash interval has passed. Config times are seconds held as strings, with defaults
 * when missing or not numeric.
 */
package ads.listener;

import app.multi.TaggedState;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.core.os.BundleKt;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.tasks.DeferredAction;

import app.base.BaseActivity;

import cn.garlavik.aq.module.splash.SplashActivity;

import com.zalbetia.togetherad.core.helper.AdHelperBanner;
import com.zalbetia.togetherad.core.helper.AdHelperInter;
import com.zalbetia.togetherad.csj.provider.CsjProvider;
import com.qq.e.ads.ADActivity;

import app.ui.AbConfigs;
import app.ui.BootClock;
import app.ui.ConfigProvider;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

import app.prefs.PreferenceUtil;

public final class AdLifecycleManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver
{
    /**
     * Wall-clock milliseconds of the last process stop. It is zero before the first stop, which
     * makes the splash interval count as already passed.
     */
    public static long lastBackgroundTime;
    /**
     * Used to start the hot-launch splash, so it must be an activity that can launch one.
     */
    public static Activity currentActivity;
    public static final AdLifecycleManager INSTANCE;

    static
    {
        INSTANCE = new AdLifecycleManager();
    }

    /**
     * True while fewer than AD_SPLASH_INTERNAL seconds (default 120) have passed since going to
     * the background. For example, 90 s in the background gives 90000 < 120000, which is true, so
     * no splash is shown.
     */
    public static boolean isSplashWithinInterval()
    {
        final long timeLeft = System.currentTimeMillis() - lastBackgroundTime;
        final String s = AbConfigs.getConfigValue("AD_SPLASH_INTERNAL");
        int n;
        if ((n = 120) != 0)
        {
            String t = s;
            if (s == null)
            {
                t = "120";
            }
            if (!TextUtils.isEmpty(t))
            {
                try
                {
                    n = Integer.parseInt(t);
                }
                catch (NumberFormatException ex)
                {
                    // A value that is not a number leaves the default of 120 in place instead of
                    // failing.
                    ex.printStackTrace();
                }
            }
        }
        return timeLeft < n * 1000;
    }

    /**
     * True when Intrinsics.areEqual holds for "false" against either the global AD value or the value under this
     * placement key.
     */
    public static boolean isAdDisabled(final String anObject)
    {
        // A null config value, or any text other than "false", leaves ads on for that key.
        return !(!Intrinsics.areEqual(AbConfigs.getConfigValue("AD"), "false") && !Intrinsics.areEqual(AbConfigs.getConfigValue(anObject), "false"));
    }

    public static boolean isNoAdRewardActive()
    {
        // The stored time is compared on the elapsedRealtime plus BootClock.bootTimeMillis scale, so it must
        // be written on that same scale and not as wall-clock time.
        return PreferenceUtil.getLong("KEY_NO_AD_REWARD_TIME") > SystemClock.elapsedRealtime() + BootClock.bootTimeMillis;
    }

    /**
     * Shows an interstitial for placement s only when all of these pass: at least AD_INTER_DELAY
     * seconds (default 7200) since first launch, at least AD_INTER_INTERNAL seconds (default 1200)
     * since this placement was last shown, and no active reward. For example, a last show 10
     * minutes ago gives 600 s, which fails the 1200 s check.
     */
    public static void showInterstitialAd(final BaseActivity baseActivity, final String s)
    {
        Intrinsics.checkNotNullParameter(baseActivity, "activity");

        if (!isAdDisabled(s))
        {
            final long timeLeft = System.currentTimeMillis() - PreferenceUtil.getLong("KEY_FIRST_LAUNCH_TIME_V2");
            final String s2 = AbConfigs.getConfigValue("AD_INTER_DELAY");
            int n;
            if ((n = 7200) != 0)
            {
                String t = s2;
                if (s2 == null)
                {
                    t = "7200";
                }
                if (!TextUtils.isEmpty(t))
                {
                    try
                    {
                        n = Integer.parseInt(t);
                    }
                    catch (NumberFormatException ex)
                    {
                        ex.printStackTrace();
                    }
                }
            }

            // n is in seconds, so it is scaled to milliseconds to match timeLeft; 7200 becomes
            // 7200000.
            if (timeLeft >= n * 1000)
            {
                // The key carries the placement name, so each placement has its own last-show time
                // and cooldown.
                final long timeLeft2 = System.currentTimeMillis() - PreferenceUtil.getLong("KEY_AD_INTER_LAST_SHOW_TIME_".concat(s));
                final String s4 = AbConfigs.getConfigValue("AD_INTER_INTERNAL");
                int n3;
                if ((n3 = 1200) != 0)
                {
                    String t2 = s4;
                    if (s4 == null)
                    {
                        t2 = "1200";
                    }
                    if (!TextUtils.isEmpty(t2))
                    {
                        try
                        {
                            n3 = Integer.parseInt(t2);
                        }
                        catch (NumberFormatException ex2)
                        {
                            ex2.printStackTrace();
                        }
                    }
                }

                if (timeLeft2 >= n3 * 1000 && !isNoAdRewardActive())
                {
                    final ObjectRef helperRef = new ObjectRef();
                    // The finish action holds helperRef itself, not a helper, so when it runs it
                    // sees whatever helper is stored there by then.
                    baseActivity.onFinishAction = new DeferredAction(8, helperRef);
                    // helperRef is given to the finish action and the callback state before its element
                    // field is set.
                    helperRef.element = new AdHelperInter(baseActivity, s, new TaggedState(12, helperRef, s, false));
                    ((AdHelperInter)helperRef.element).load();
                }
            }
        }
    }

    /**
     * Shows a banner for placement s in viewGroup once AD_BANNER_DELAY seconds (default 14400)
     * have passed since first launch and no reward is active. Unlike interstitials, there is no
     * per-placement cooldown.
     */
    public static void showBannerAd(final BaseActivity baseActivity, final ViewGroup viewGroup, final String s)
    {
        Intrinsics.checkNotNullParameter(baseActivity, "activity");
        Intrinsics.checkNotNullParameter(viewGroup, "adContainer");

        if (!isAdDisabled(s))
        {
            final long timeLeft = System.currentTimeMillis() - PreferenceUtil.getLong("KEY_FIRST_LAUNCH_TIME_V2");
            final String s2 = AbConfigs.getConfigValue("AD_BANNER_DELAY");
            int n;
            if ((n = 14400) != 0)
            {
                String t = s2;
                if (s2 == null)
                {
                    t = "14400";
                }
                if (!TextUtils.isEmpty(t))
                {
                    try
                    {
                        n = Integer.parseInt(t);
                    }
                    catch (NumberFormatException ex)
                    {
                        ex.printStackTrace();
                    }
                }
            }

            if (timeLeft >= n * 1000 && !isNoAdRewardActive())
            {
                // This replaces any finish action the activity already held, such as one set by
                // showInterstitialAd.
                baseActivity.onFinishAction = new ConfigProvider(7);
                // The express size is set on the shared provider before show, so it applies to
                // this request.
                CsjProvider.Banner.INSTANCE.setExpressViewAcceptedSize(600.0f, 90.0f);
                // The listener is given the placement as its unit id, with type 0.
                AdHelperBanner.INSTANCE.show(baseActivity, s, viewGroup, new BannerAdListener(s, 0));
            }
        }
    }

    @Override
    public final void onActivityCreated(final Activity activity, final Bundle bundle)
    {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public final void onActivityDestroyed(final Activity activity)
    {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // The reference is cleared only when it is this activity, so destroying an older activity
        // keeps the newer one.
        if (AdLifecycleManager.currentActivity == activity)
        {
            AdLifecycleManager.currentActivity = null;
        }
    }

    @Override
    public final void onActivityPaused(final Activity activity)
    {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public final void onActivityResumed(final Activity activity)
    {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public final void onActivitySaveInstanceState(final Activity activity, final Bundle bundle)
    {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(bundle, "outState");
    }

    @Override
    public final void onActivityStarted(final Activity activity)
    {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Ad and splash activities are skipped, so the hot-launch splash is never started from
        // them.
        if (!(activity instanceof ADActivity) && !(activity instanceof SplashActivity))
        {
            AdLifecycleManager.currentActivity = activity;
        }
    }

    @Override
    public final void onActivityStopped(final Activity activity)
    {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public final void onMoveToForeground()
    {
        // Any one of these blocks the splash: app_open turned off, still inside the splash
        // interval, or a reward still active.
        if (!isAdDisabled("app_open") && !isSplashWithinInterval() && !isNoAdRewardActive())
        {
            final Activity currentActivity = AdLifecycleManager.currentActivity;
            // This is null until a non-ad activity has started, or after the recorded one is destroyed; in that case nothing is shown.
            if (currentActivity != null)
            {
                final kotlin.Pair[] extras = {new kotlin.Pair("KEY_HOT_LAUNCH", true)};
                final Intent intent = new Intent((Context)currentActivity, SplashActivity.class);
                intent.putExtras(BundleKt.bundleOf(Arrays.copyOf(extras, 1)));
                currentActivity.startActivity(intent);
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public final void onMoveToBackground()
    {
        // Stamped on every stop; the next start measures the splash interval from this time.
        AdLifecycleManager.lastBackgroundTime = System.currentTimeMillis();
    }
}
