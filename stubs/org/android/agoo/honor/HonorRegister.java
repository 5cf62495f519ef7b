// Stand-in for Umeng's honor vendor push channel (not served): there is no vendor push service here, so registering
// does nothing and messages come through PushAgent alone.
package org.android.agoo.honor;

import android.content.Context;

public class HonorRegister {
    public static void register(Context context) {
    }
}
