/* Stand-in for the TogetherAd ad wrapper (com.zalbetia.togetherad) and the ad SDKs behind it, which are not rebuilt: an ad is a plain placeholder view. */
package com.zalbetia.togetherad.core.helper;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalbetia.togetherad.core.listener.SplashListener;
import com.zalbetia.togetherad.core.provider.BaseAdProvider;

/**
 * Splash ads: the provider's placeholder fills the container with a "跳过" (skip) mark. It is
 * exposed once attached to the window and dismissed when skipped or after its 3 seconds run out;
 * a tap on it is a click.
 */
public final class AdHelperSplash {
    public static final AdHelperSplash INSTANCE = new AdHelperSplash();
    static final long SHOW_MILLIS = 3000L;

    private AdHelperSplash() {
    }

    /** Shows a splash ad for the slot in the container. */
    public void show(Activity activity, String alias, ViewGroup container, SplashListener listener) {
        new SplashRequest(activity, alias, container, listener).start();
    }

    private static final class SplashRequest extends AdRequest {
        final ViewGroup container;
        final SplashListener listener;
        private View splash;
        private String shownType;

        SplashRequest(Activity activity, String alias, ViewGroup container, SplashListener listener) {
            super(activity, alias);
            this.container = container;
            this.listener = listener;
        }

        @Override
        void fetch(BaseAdProvider provider) {
            final String type = provider.getProviderType();
            FrameLayout frame = new FrameLayout(activity);
            View ad = provider.createAdView(activity);
            ad.setOnClickListener(view -> BaseAdProvider.Q(type, listener));
            frame.addView(ad, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView skip = new TextView(activity);
            skip.setText("跳过");
            skip.setTextColor(Color.WHITE);
            skip.setBackgroundColor(Color.DKGRAY);
            int pad = dp(activity, 8);
            skip.setPadding(pad, pad / 2, pad, pad / 2);
            skip.setOnClickListener(view -> dismiss());
            frame.addView(skip, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
            container.addView(frame, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            splash = frame;
            shownType = type;
            // Runs once the splash is attached to a window.
            frame.post(this::fetched);
        }

        private void dismiss() {
            if (splash != null) {
                container.removeView(splash);
                splash = null;
                BaseAdProvider.x(shownType, listener);
            }
        }

        @Override
        void abandon() {
            if (splash != null) {
                container.removeView(splash);
                splash = null;
            }
        }

        @Override
        void requested(String providerType) {
            BaseAdProvider.J(providerType, listener, alias);
        }

        @Override
        void loaded(String providerType) {
            BaseAdProvider.g(providerType, listener, alias);
            BaseAdProvider.d(providerType, listener);
            if (splash != null) {
                splash.postDelayed(this::dismiss, SHOW_MILLIS);
            }
        }

        @Override
        void failed(String providerType, int errorCode, String errorMsg) {
            BaseAdProvider.p(providerType, errorCode, errorMsg, listener, alias);
        }

        @Override
        void failedAll(String failedMsg) {
            listener.onAdFailedAll(failedMsg);
        }
    }
}
