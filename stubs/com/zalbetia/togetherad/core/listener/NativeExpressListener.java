/* Stand-in for the TogetherAd ad wrapper (com.zalbetia.togetherad) and the ad SDKs behind it, which are not rebuilt: an ad is a plain placeholder view. */
package com.zalbetia.togetherad.core.listener;

import java.util.List;

/** Events of native express ads, which the provider renders; adObject is the ad concerned. */
public interface NativeExpressListener extends BaseListener {
    /** The ads fetched for the slot. */
    void onAdLoaded(String providerType, List<?> adList);

    void onAdClicked(String providerType, Object adObject);

    void onAdShow(String providerType, Object adObject);

    void onAdRenderSuccess(String providerType, Object adObject);

    void onAdRenderFail(String providerType, Object adObject);

    void onAdClose(String providerType, Object adObject);
}
