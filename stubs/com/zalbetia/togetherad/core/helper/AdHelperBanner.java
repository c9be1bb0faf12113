/* Stand-in for the TogetherAd ad wrapper (com.zalbetia.togetherad) and the ad SDKs behind it, which are not rebuilt: an ad is a plain placeholder view. */
package com.zalbetia.togetherad.core.helper;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalbetia.togetherad.core.listener.BannerListener;
import com.zalbetia.togetherad.core.provider.BaseAdProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Banner ads: the provider's placeholder is put at the end of the container, full width, with a
 * small close mark. It counts as loaded once it is attached to the window; a tap on it is a
 * click, the close mark takes it away.
 */
public final class AdHelperBanner {
    public static final AdHelperBanner INSTANCE = new AdHelperBanner();

    private final List<BannerRequest> requests = new ArrayList<>();

    private AdHelperBanner() {
    }

    /** Shows a banner for the slot in the container, replacing one shown there before. */
    public void show(Activity activity, String alias, ViewGroup container, BannerListener listener) {
        for (Iterator<BannerRequest> it = requests.iterator(); it.hasNext(); ) {
            BannerRequest shown = it.next();
            if (shown.container == container) {
                shown.cancel();
                it.remove();
            }
        }
        BannerRequest request = new BannerRequest(activity, alias, container, listener);
        requests.add(request);
        request.start();
    }

    /** Takes every banner away and stops their requests. */
    public void destroy() {
        for (BannerRequest request : requests) {
            request.cancel();
        }
        requests.clear();
    }

    private static final class BannerRequest extends AdRequest {
        final ViewGroup container;
        final BannerListener listener;
        private View banner;

        BannerRequest(Activity activity, String alias, ViewGroup container, BannerListener listener) {
            super(activity, alias);
            this.container = container;
            this.listener = listener;
        }

        @Override
        void fetch(BaseAdProvider provider) {
            final String type = provider.getProviderType();
            FrameLayout frame = new FrameLayout(activity);
            View ad = provider.createAdView(activity);
            ad.setOnClickListener(view -> BaseAdProvider.D(type, listener));
            frame.addView(ad, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView close = new TextView(activity);
            close.setText("×");
            close.setTextColor(Color.DKGRAY);
            int pad = dp(activity, 6);
            close.setPadding(pad, 0, pad, 0);
            close.setOnClickListener(view -> {
                abandon();
                BaseAdProvider.y(type, listener);
            });
            frame.addView(close, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
            container.addView(frame, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, provider.bannerHeight(activity, container.getWidth())));
            banner = frame;
            // Runs once the banner is attached to a window.
            frame.post(this::fetched);
        }

        @Override
        void abandon() {
            if (banner != null) {
                container.removeView(banner);
                banner = null;
            }
        }

        @Override
        void requested(String providerType) {
            BaseAdProvider.C(providerType, listener, alias);
        }

        @Override
        void loaded(String providerType) {
            BaseAdProvider.M(providerType, listener, alias);
            BaseAdProvider.s(providerType, listener);
        }

        @Override
        void failed(String providerType, int errorCode, String errorMsg) {
            BaseAdProvider.m(providerType, errorCode, errorMsg, listener, alias);
        }

        @Override
        void failedAll(String failedMsg) {
            listener.onAdFailedAll(failedMsg);
        }
    }
}
