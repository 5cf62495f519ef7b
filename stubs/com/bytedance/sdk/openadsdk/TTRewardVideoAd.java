// Stand-in for the Pangle ad SDK's TTRewardVideoAd (not served): a loaded rewarded ad. There is no ad network and no
// video: showing it reports the ad shown and then closed, with no playback and no reward.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class TTRewardVideoAd {
    private RewardAdInteractionListener listener;

    TTRewardVideoAd() {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        RewardAdInteractionListener shown = listener;
        if (shown == null) return;
        Handler handler = new Handler(Looper.getMainLooper());
        // The activity is ignored and nothing is put on screen, unlike the SDK, which shows the ad
        // over it.
        handler.post(shown::onAdShow);
        handler.post(shown::onAdClose);
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);
    }
}
