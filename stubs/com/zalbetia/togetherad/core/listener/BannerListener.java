/* Stand-in for the TogetherAd ad wrapper (com.zalbetia.togetherad) and the ad SDKs behind it, which are not rebuilt: an ad is a plain placeholder view. */
package com.zalbetia.togetherad.core.listener;

/** Events of a banner ad. */
public interface BannerListener extends BaseListener {
    void onAdLoaded(String providerType);

    /** No provider could give a banner. */
    void onAdFailedAll(String failedMsg);

    void onAdClicked(String providerType);

    /** The banner is on screen. */
    void onAdExpose(String providerType);

    /** The user closed the banner. */
    void onAdClose(String providerType);
}
