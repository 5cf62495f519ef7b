// Stand-in for Umeng's xiaomi vendor push channel (not served): there is no vendor push service here, so
// registering does nothing and messages come through PushAgent alone.
package org.android.agoo.xiaomi;

import android.content.Context;

public class MiPushRegistar {
    public static void register(Context context, String appId, String appKey, boolean checkManifest) {
    }
}
