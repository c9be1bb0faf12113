/* Stand-in for the TogetherAd ad wrapper (com.zalbetia.togetherad) and the ad SDKs behind it, which are not rebuilt: an ad is a plain placeholder view. */
package com.zalbetia.togetherad.core.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zalbetia.togetherad.core.TogetherAd;
import com.zalbetia.togetherad.core.provider.BaseAdProvider;

import java.util.Iterator;

/**
 * One ad request for an app slot: the providers are tried in their drawn order until one delivers
 * an ad; a provider without an ad unit for the slot, or with no live activity to show in, fails
 * at once, and one that takes longer than the wrapper's fetch delay is given up. All steps run on
 * the main thread.
 */
abstract class AdRequest {
    static final int ERR_NO_AD_UNIT = 1;
    static final int ERR_NO_ACTIVITY = 2;
    static final int ERR_TIMEOUT = 3;

    final Activity activity;
    final String alias;
    final Handler main = new Handler(Looper.getMainLooper());

    private final Runnable timeout = this::timedOut;
    private Iterator<BaseAdProvider> order;
    private BaseAdProvider provider;
    private boolean settled;
    private boolean cancelled;

    AdRequest(Activity activity, String alias) {
        this.activity = activity;
        this.alias = alias;
    }

    final void start() {
        order = TogetherAd.INSTANCE.providersInOrder().iterator();
        main.post(this::next);
    }

    private void next() {
        if (settled || cancelled) {
            return;
        }
        if (!order.hasNext()) {
            settled = true;
            failedAll(alias + ": no provider delivered an ad");
            return;
        }
        provider = order.next();
        String type = provider.getProviderType();
        requested(type);
        if (provider.adIdFor(alias) == null) {
            failed(type, ERR_NO_AD_UNIT, "no ad unit id for this slot");
            main.post(this::next);
            return;
        }
        if (!activityAlive()) {
            failed(type, ERR_NO_ACTIVITY, "the activity is closing");
            main.post(this::next);
            return;
        }
        long limit = TogetherAd.INSTANCE.getMaxFetchDelay();
        if (limit > 0) {
            main.postDelayed(timeout, limit);
        }
        fetch(provider);
    }

    /** The current provider's ad is ready: called by {@link #fetch}, at once or later. */
    final void fetched() {
        if (settled || cancelled) {
            return;
        }
        main.removeCallbacks(timeout);
        settled = true;
        loaded(provider.getProviderType());
    }

    private void timedOut() {
        if (settled || cancelled) {
            return;
        }
        abandon();
        failed(provider.getProviderType(), ERR_TIMEOUT,
                "no ad within " + TogetherAd.INSTANCE.getMaxFetchDelay() + " ms");
        next();
    }

    /** Stops the request: no more events, and what it shows is taken away. */
    final void cancel() {
        cancelled = true;
        main.removeCallbacksAndMessages(null);
        abandon();
    }

    final boolean isCancelled() {
        return cancelled;
    }

    final boolean activityAlive() {
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    static int dp(Context context, float value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    /** Fetches the provider's ad; calls {@link #fetched} once it is ready. */
    abstract void fetch(BaseAdProvider provider);

    /** Takes away what a fetch or a shown ad left on screen, without events. */
    abstract void abandon();

    abstract void requested(String providerType);

    abstract void loaded(String providerType);

    abstract void failed(String providerType, int errorCode, String errorMsg);

    abstract void failedAll(String failedMsg);
}
