/* Stand-in for the TogetherAd ad wrapper (com.zalbetia.togetherad) and the ad SDKs behind it, which are not rebuilt: an ad is a plain placeholder view. */
package com.zalbetia.togetherad.core.listener;

/** Events of an interstitial ad. */
public interface InterListener extends BaseListener {
    void onAdLoaded(String providerType);

    /** No provider could give an interstitial. */
    void onAdFailedAll(String failedMsg);

    void onAdClicked(String providerType);

    /** The interstitial is on screen. */
    void onAdExpose(String providerType);

    /** The user closed the interstitial. */
    void onAdClose(String providerType);
}
