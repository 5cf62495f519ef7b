/*
 * Receives WeChat pay callbacks and hands each intent first to WeChatLibModule, then to the SDK.
 * Only pay-type responses go on to React Native JavaScript, as a "PayReq.Resp" device event
 * carrying errCode and errStr. The React context may not exist yet on a cold start, so emission is
 * retried on the main looper every 150 ms. After 40 retries, about 6 seconds, it gives up. The
 * activity finishes after emitting, after giving up, on a null or non-pay response, or on any
 * thrown error. onReq does nothing and leaves it open.
 */
package com.ellelin.accompany.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wechatlib.WeChatLibModule;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String TAG = "WXPayEntryActivity";
    /**
     * Wait between two lookups of the React context.
     */
    private static final long EMIT_RETRY_DELAY_MS = 150L;
    /**
     * Attempts run for retryCount 0 through 40, so 41 lookups spaced 150 ms apart span about 6000
     * ms.
     */
    private static final int MAX_EMIT_RETRY = 40;

    /**
     * Bound to the main looper, so retries run on the UI thread alongside the lifecycle callbacks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleWechatIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleWechatIntent(intent);
    }

    private void handleWechatIntent(Intent intent) {
        try {
            api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
            if (intent != null) {
                try {
                    WeChatLibModule.handleIntent(intent);
                    Log.i(TAG, "delegated intent to WeChatLibModule.handleIntent");
                } catch (Throwable t) {
                    Log.w(TAG, "delegate to WeChatLibModule.handleIntent failed", t);
                }
                api.handleIntent(intent, this);
            } else {
                finish();
            }
        } catch (Throwable t) {
            // Errors here finish the activity without being logged.
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // 不处理请求
    }

    @Override
    public void onResp(BaseResp resp) {
        try {
            if (resp == null) {
                finish();
                return;
            }
            // 5 为支付回调类型
            if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
                finish();
                return;
            }

            Log.i(TAG, "onResp pay callback received, errCode=" + resp.errCode + ", errStr=" + resp.errStr);
            // The first attempt runs at once with retryCount 0; later ones are scheduled by the
            // method itself.
            emitPayRespWithRetry(resp.errCode, resp.errStr, 0);
        } catch (Throwable t) {
            finish();
        }
    }

    // ReactContext 尚未就绪时延时重试，超过次数上限后放弃
    private void emitPayRespWithRetry(int errCode, String errStr, int retryCount) {
        ReactContext context = getCurrentReactContext();
        if (context != null) {
            WritableMap payload = Arguments.createMap();
            payload.putString("type", "PayReq.Resp");
            payload.putInt("errCode", errCode);
            payload.putString("errStr", errStr);
            // A failed emit is logged and not retried, because the retry loop only waits for a
            // missing context.
            try {
                context
                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("PayReq.Resp", payload);
                Log.i(TAG, "emit PayReq.Resp success, attempt=" + retryCount);
            } catch (Throwable t) {
                Log.w(TAG, "emit PayReq.Resp failed", t);
            }
            finish();
            return;
        }

        // Example: the call with retryCount 40 that still finds no context stops here instead of
        // scheduling a 41st retry.
        if (retryCount >= MAX_EMIT_RETRY) {
            Log.w(TAG, "emit PayReq.Resp timeout, ReactContext still null");
            finish();
            return;
        }

        // Each call schedules at most one successor, carrying the same errCode and errStr, and the
        // activity stays open while it waits.
        handler.postDelayed(() -> emitPayRespWithRetry(errCode, errStr, retryCount + 1), EMIT_RETRY_DELAY_MS);
    }

    /**
     * Sends one event with no retry, so the event is dropped when no React context exists.
     */
    private void emitToReact(String eventName, WritableMap payload) {
        ReactContext context = getCurrentReactContext();
        if (context == null) return;
        context
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, payload);
    }

    /**
     * Returns null when the application is not a ReactApplication or any step of the host lookup
     * throws; callers treat null as not ready yet.
     */
    private ReactContext getCurrentReactContext() {
        try {
            if (getApplication() instanceof ReactApplication) {
                return ((ReactApplication) getApplication())
                        .getReactNativeHost()
                        .getReactInstanceManager()
                        .getCurrentReactContext();
            }
        } catch (Throwable ignored) {
        }
        return null;
    }
}
