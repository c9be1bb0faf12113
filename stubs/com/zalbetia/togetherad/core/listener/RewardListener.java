/* Stand-in for the TogetherAd ad wrapper (com.zalbetia.togetherad) and the ad SDKs behind it, which are not rebuilt: an ad is a plain placeholder view. */
package com.zalbetia.togetherad.core.listener;

/** Events of a reward video ad; the reward is earned when the video has played to its end. */
public interface RewardListener extends BaseListener {
    void onAdLoaded(String providerType);

    /** No provider could give a reward video. */
    void onAdFailedAll(String failedMsg);

    /** The video is ready to play. */
    void onAdVideoCached(String providerType);

    void onAdShow(String providerType);

    void onAdExpose(String providerType);

    void onAdClicked(String providerType);

    /** The video has played to its end. */
    void onAdVideoComplete(String providerType);

    /** The reward is earned. */
    void onAdRewardVerify(String providerType);

    void onAdClose(String providerType);
}
