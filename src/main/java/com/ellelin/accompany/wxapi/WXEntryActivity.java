/*
 * Receives intents that the WeChat app sends back to this package for auth callbacks and closes
 * itself afterwards. Both onCreate and onNewIntent route the intent through one handler: it goes
 * first to WeChatLibModule, then to the WeChat SDK, with this activity as the SDK's event handler.
 * Every request or response the SDK reports, and any null intent or thrown error, just finishes
 * the activity.
 */
package com.ellelin.accompany.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wechatlib.WeChatLibModule;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String TAG = "WXEntryActivity";
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleWechatIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the newer intent so later getIntent calls return it instead of the intent that
        // first launched this instance.
        setIntent(intent);
        handleWechatIntent(intent);
    }

    private void handleWechatIntent(Intent intent) {
        try {
            if (intent == null) {
                finish();
                return;
            }

            // Rebuilt for each intent; the third argument asks the SDK to check the app signature.
            api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
            try {
                // The library module sees the intent first; if it throws, the error is only logged
                // so the SDK below still dispatches it.
                WeChatLibModule.handleIntent(intent);
                Log.i(TAG, "delegated intent to WeChatLibModule.handleIntent");
            } catch (Throwable t) {
                Log.w(TAG, "delegate to WeChatLibModule.handleIntent failed", t);
            }
            // The SDK calls back onReq or onResp, and both finish the activity.
            api.handleIntent(intent, this);
        } catch (Throwable t) {
            Log.e(TAG, "handle WeChat auth intent failed", t);
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // 此处不 emit 事件，仅关闭页面
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // 此处不转发事件，仅关闭页面
        finish();
    }
}
