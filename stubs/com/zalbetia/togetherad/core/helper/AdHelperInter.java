/* Stand-in for the TogetherAd ad wrapper (com.zalbetia.togetherad) and the ad SDKs behind it, which are not rebuilt: an ad is a plain placeholder view. */
package com.zalbetia.togetherad.core.helper;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbetia.togetherad.core.listener.InterListener;
import com.zalbetia.togetherad.core.provider.BaseAdProvider;

/**
 * An interstitial ad: {@link #load} fetches it, {@link #show} puts the provider's placeholder in a
 * dialog over the activity (at once if loaded, else as soon as it is); closing the dialog closes
 * the ad.
 */
public final class AdHelperInter {
    private static final String TAG = "AdHelperInter";

    private final InterRequest request;

    public AdHelperInter(Activity activity, String alias, InterListener listener) {
        request = new InterRequest(activity, alias, listener);
    }

    public void load() {
        request.start();
    }

    public void show() {
        request.show();
    }

    /** Stops the request and takes a shown ad away without further events. */
    public void destroy() {
        request.cancel();
    }

    private static final class InterRequest extends AdRequest {
        private final InterListener listener;
        private BaseAdProvider provider;
        private String loadedType;
        private boolean showWhenLoaded;
        private Dialog dialog;

        InterRequest(Activity activity, String alias, InterListener listener) {
            super(activity, alias);
            this.listener = listener;
        }

        @Override
        void fetch(BaseAdProvider provider) {
            this.provider = provider;
            // The placeholder needs nothing fetched: it is ready on the next turn of the loop.
            main.post(this::fetched);
        }

        void show() {
            if (isCancelled()) {
                Log.w(TAG, alias + ": show after destroy");
            } else if (loadedType == null) {
                showWhenLoaded = true;
            } else if (dialog != null) {
                Log.w(TAG, alias + ": this interstitial was shown already");
            } else if (!activityAlive()) {
                Log.w(TAG, alias + ": the activity is closing, the interstitial is not shown");
            } else {
                open();
            }
        }

        private void open() {
            final String type = loadedType;
            LinearLayout content = new LinearLayout(activity);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setBackgroundColor(Color.WHITE);
            TextView close = new TextView(activity);
            close.setText("关闭");
            close.setTextColor(Color.DKGRAY);
            int pad = dp(activity, 8);
            close.setPadding(pad, pad, pad, pad);
            LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            closeParams.gravity = Gravity.END;
            content.addView(close, closeParams);
            // The ad here is a placeholder view that the provider builds on the device, with
            // nothing fetched; an interstitial from a real ad SDK shows content that the ad
            // network delivers.
            View ad = provider.createAdView(activity);
            ad.setOnClickListener(view -> BaseAdProvider.I(type, listener));
            content.addView(ad, new LinearLayout.LayoutParams(dp(activity, 300), dp(activity, 250)));

            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(content);
            dialog.setOnShowListener(shown -> BaseAdProvider.U(type, listener));
            dialog.setOnDismissListener(dismissed -> BaseAdProvider.o(type, listener));
            close.setOnClickListener(view -> dialog.dismiss());
            dialog.show();
        }

        @Override
        void abandon() {
            if (dialog != null && dialog.isShowing()) {
                dialog.setOnDismissListener(null);
                dialog.dismiss();
            }
        }

        @Override
        void requested(String providerType) {
            BaseAdProvider.q(providerType, listener, alias);
        }

        @Override
        void loaded(String providerType) {
            loadedType = providerType;
            BaseAdProvider.T(providerType, listener, alias);
            if (showWhenLoaded) {
                show();
            }
        }

        @Override
        void failed(String providerType, int errorCode, String errorMsg) {
            BaseAdProvider.c(providerType, errorCode, errorMsg, listener, alias);
        }

        @Override
        void failedAll(String failedMsg) {
            listener.onAdFailedAll(failedMsg);
        }
    }
}
