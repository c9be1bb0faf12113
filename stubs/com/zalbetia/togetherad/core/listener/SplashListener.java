/* Stand-in for the TogetherAd ad wrapper (com.zalbetia.togetherad) and the ad SDKs behind it, which are not rebuilt: an ad is a plain placeholder view. */
package com.zalbetia.togetherad.core.listener;

/** Events of a splash ad. */
public interface SplashListener extends BaseListener {
    void onAdLoaded(String providerType);

    /** No provider could give a splash ad. */
    void onAdFailedAll(String failedMsg);

    void onAdClicked(String providerType);

    /** The splash ad is on screen. */
    void onAdExposure(String providerType);

    /** The splash ad is gone (skipped or run out). */
    void onAdDismissed(String providerType);
}
