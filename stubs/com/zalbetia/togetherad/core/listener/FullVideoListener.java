/* Stand-in for the TogetherAd ad wrapper (com.zalbetia.togetherad) and the ad SDKs behind it, which are not rebuilt: an ad is a plain placeholder view. */
package com.zalbetia.togetherad.core.listener;

/** Events of a full-screen video ad. */
public interface FullVideoListener extends BaseListener {
    void onAdLoaded(String providerType);

    void onAdShow(String providerType);

    void onAdExpose(String providerType);

    void onAdClicked(String providerType);

    void onAdVideoComplete(String providerType);

    void onAdClose(String providerType);
}
