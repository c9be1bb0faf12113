/* Stand-in for the TogetherAd ad wrapper (com.zalbetia.togetherad) and the ad SDKs behind it, which are not rebuilt: an ad is a plain placeholder view. */
package com.zalbetia.togetherad.core.listener;

import java.util.List;

/** Events of native ads, which the app lays out itself. */
public interface NativeListener extends BaseListener {
    /** The ads fetched for the slot. */
    void onAdLoaded(String providerType, List<?> adList);

    void onAdClicked(String providerType);
}
