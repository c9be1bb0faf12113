/* Stand-in for the TogetherAd ad wrapper (com.zalbetia.togetherad) and the ad SDKs behind it, which are not rebuilt: an ad is a plain placeholder view. */
package com.zalbetia.togetherad.core.listener;

/** Events every kind of ad reports; providerType names the provider ("csj", "gdt") that answers. */
public interface BaseListener {
    /** A provider starts fetching an ad for the slot. */
    void onAdStartRequest(String providerType);

    /** One provider could not give an ad; the next one is tried. */
    void onAdFailed(String providerType, String failedMsg);
}
