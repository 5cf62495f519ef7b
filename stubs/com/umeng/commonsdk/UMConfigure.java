// Stand-in for Umeng's UMConfigure (part of the Umeng push stand-in, see PushAgent: the served common 9.8.9 fails
// the JVM's bytecode verifier). init() needs an app key and marks the SDK set up, which registration needs.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static volatile boolean initialized;

    /** There is no SDK log here. */
    public static void setLogEnabled(boolean enabled) {
    }

    /** Nothing is collected before consent here, so there is nothing to prepare. */
    public static void preInit(Context context, String appKey, String channel) {
    }

    /**
     * The context, channel, device type and secret are ignored here, while Umeng's init uses them
     * to set the SDK up.
     */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        if (appKey == null || appKey.trim().isEmpty()) throw new IllegalArgumentException("appkey is empty");
        initialized = true;
    }

    public static boolean getInitStatus() {
        return initialized;
    }
}
