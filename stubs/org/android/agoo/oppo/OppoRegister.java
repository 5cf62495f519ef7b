// Stand-in for Umeng's oppo vendor push channel (not served): there is no vendor push service here, so registering
// does nothing and messages come through PushAgent alone.
package org.android.agoo.oppo;

import android.content.Context;

public class OppoRegister {
    public static void register(Context context, String appKey, String appSecret) {
    }
}
