// Stand-in for react-native-wechat-lib's WeChatLibModule (npm; it needs the React Native runtime): handleIntent hands
// a WeChat callback intent to the library's registered WeChat API handlers. This host registers no WeChatLib module,
// so there is none to hand it to; the entry activities handle the intent themselves with the WeChat SDK.
package com.wechatlib;

import android.content.Intent;

public final class WeChatLibModule {
    private WeChatLibModule() {
    }

    public static void handleIntent(Intent intent) {
    }
}
