// Stand-in for the Pangle ad SDK's TTAdManager (not served): makes ad loaders. A load answers on the main looper:
// an ad for any slot id (then "cached"), or error 40001 for a blank one.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdManager {
    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        // The context is unused and no request leaves the app, unlike the SDK, which fetches the
        // ad from its network.
        return (adSlot, listener) -> new Handler(Looper.getMainLooper()).post(() -> {
            String codeId = adSlot.getCodeId();
            if (codeId == null || codeId.trim().isEmpty()) {
                listener.onError(40001, "missing slot id");
                return;
            }
            TTRewardVideoAd ad = new TTRewardVideoAd();
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }
}
