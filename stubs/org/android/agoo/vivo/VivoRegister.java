// Stand-in for Umeng's vivo vendor push channel (not served): there is no vendor push service here, so registering
// does nothing and messages come through PushAgent alone.
package org.android.agoo.vivo;

import android.content.Context;

public class VivoRegister {
    public static void register(Context context) {
    }
}
