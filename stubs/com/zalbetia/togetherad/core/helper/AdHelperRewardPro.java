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
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalbetia.togetherad.core.listener.RewardListener;
import com.zalbetia.togetherad.core.provider.BaseAdProvider;

/**
 * Reward video ads: the provider's placeholder plays full screen in a dialog for
 * {@value #VIDEO_SECONDS} seconds, counting down; when it has run to its end the video is
 * complete and the reward earned. Closing earlier closes the ad without the reward.
 */
public final class AdHelperRewardPro {
    private static final String TAG = "AdHelperRewardPro";
    private static final int VIDEO_SECONDS = 5;

    private AdHelperRewardPro() {
    }

    /** Fetches a reward video for the slot and plays it as soon as it is loaded. */
    public static void show(Activity activity, String alias, RewardListener listener) {
        new RewardRequest(activity, alias, listener).start();
    }

    private static final class RewardRequest extends AdRequest {
        private final RewardListener listener;
        private BaseAdProvider provider;
        private Dialog dialog;
        private TextView countdown;
        private int secondsLeft = VIDEO_SECONDS;
        private final Runnable tick = this::tick;
        private String type;

        RewardRequest(Activity activity, String alias, RewardListener listener) {
            super(activity, alias);
            this.listener = listener;
        }

        @Override
        void fetch(BaseAdProvider provider) {
            this.provider = provider;
            main.post(this::fetched);
        }

        @Override
        void loaded(String providerType) {
            type = providerType;
            BaseAdProvider.k(providerType, listener, alias);
            BaseAdProvider.S(providerType, listener);
            if (activityAlive()) {
                play();
            } else {
                Log.w(TAG, alias + ": the activity is closing, the reward video is not played");
            }
        }

        private void play() {
            FrameLayout content = new FrameLayout(activity);
            View ad = provider.createAdView(activity);
            ad.setOnClickListener(view -> BaseAdProvider.i(type, listener));
            content.addView(ad, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            int pad = dp(activity, 12);
            countdown = new TextView(activity);
            countdown.setTextColor(Color.DKGRAY);
            countdown.setPadding(pad, pad, pad, pad);
            countdown.setText(secondsLeft + " 秒后获得奖励");
            content.addView(countdown, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
            TextView close = new TextView(activity);
            close.setText("关闭");
            close.setTextColor(Color.DKGRAY);
            close.setPadding(pad, pad, pad, pad);
            content.addView(close, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(content);
            dialog.setOnShowListener(shown -> {
                BaseAdProvider.P(type, listener);
                BaseAdProvider.b(type, listener);
                main.postDelayed(tick, 1000L);
            });
            dialog.setOnDismissListener(dismissed -> {
                main.removeCallbacks(tick);
                BaseAdProvider.u(type, listener);
            });
            close.setOnClickListener(view -> dialog.dismiss());
            dialog.show();
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }

        /**
         * In this stub the reward follows from a fixed local countdown, which ticks once a second
         * from when the dialog is shown; with a real ad SDK, the SDK reports completion and the
         * reward from the video it plays.
         */
        private void tick() {
            secondsLeft--;
            if (secondsLeft > 0) {
                countdown.setText(secondsLeft + " 秒后获得奖励");
                main.postDelayed(tick, 1000L);
            } else {
                countdown.setText("已获得奖励");
                BaseAdProvider.z(type, listener);
                BaseAdProvider.L(type, listener);
            }
        }

        @Override
        void abandon() {
            main.removeCallbacks(tick);
            if (dialog != null && dialog.isShowing()) {
                dialog.setOnDismissListener(null);
                dialog.dismiss();
            }
        }

        @Override
        void requested(String providerType) {
            BaseAdProvider.w(providerType, listener, alias);
        }

        @Override
        void failed(String providerType, int errorCode, String errorMsg) {
            BaseAdProvider.v(providerType, errorCode, errorMsg, listener, alias);
        }

        @Override
        void failedAll(String failedMsg) {
            listener.onAdFailedAll(failedMsg);
        }
    }
}
