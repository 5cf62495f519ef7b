// Stand-in for the Pangle ad SDK's TTAdNative (not served): loads ads for an activity.
package com.bytedance.sdk.openadsdk;

public interface TTAdNative {
    /**
     * Only rewarded video is declared; the SDK's TTAdNative also loads other kinds of ad.
     */
    void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener);

    interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }
}
