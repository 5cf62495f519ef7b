// Stand-in for the Pangle ad SDK's TTAdSdk (not served; ad services are not rebuilt): init keeps the settings, start
// succeeds once init was given an app id, and the ad manager loads stand-in ads (TTAdManager).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static TTAdConfig config;
    private static volatile boolean initSuccess;
    private static final TTAdManager AD_MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig adConfig) {
        // Nothing is set up here, unlike the SDK's init; the config only waits for start.
        config = adConfig;
    }

    public static void start(Callback callback) {
        String appId = config == null ? null : config.getAppId();
        if (appId == null || appId.trim().isEmpty()) {
            initSuccess = false;
            callback.fail(4000, "init has not been given an app id");
            return;
        }
        initSuccess = true;
        callback.success();
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }
}
