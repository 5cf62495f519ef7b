// Stand-in for Umeng's huawei vendor push channel (not served): there is no vendor push service here, so registering
// does nothing and messages come through PushAgent alone.
package org.android.agoo.huawei;

import android.content.Context;

public class HuaWeiRegister {
    public static void register(Context context) {
    }
}
