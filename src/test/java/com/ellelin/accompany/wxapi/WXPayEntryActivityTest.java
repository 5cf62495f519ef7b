/*
 * Checks that WXPayEntryActivity, opened with a WeChat pay result, holds the result until the
 * React Native context exists, then emits it to JS and finishes. payResultIntent builds the intent
 * with the WeChat OpenSDK's own sender and takes it back from Robolectric's record of started
 * activities. The test creates the React context only after the activity is set up, so it proves
 * the activity waits instead of dropping the event.
 */
package com.ellelin.accompany.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.ellelin.accompany.AppTestBase;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest extends AppTestBase {
    /** The intent WeChat sends back with a pay result, made by the WeChat SDK's own sender. */
    private static Intent payResultIntent(Application app, int errCode, String errStr) {
        // errCode and errStr are the fields the emitted JSON must echo back.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.errStr = errStr;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        // send starts an activity through the application. Robolectric records it, and
        // getNextStartedActivity hands that intent back.
        MMessageActV2.send(app, args);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void payResultReachesTheReactHostOnceItsContextIsUp() {
        Application app = RuntimeEnvironment.getApplication();
        ReactInstanceManager host = ((ReactApplication) app).getReactNativeHost().getReactInstanceManager();
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class,
                payResultIntent(app, -2, "用户取消")).setup().get();
        // No React context has been created yet, so the activity must still be open and waiting.
        assertFalse(activity.isFinishing());

        host.createReactContextIfNeeded();
        // Runs main-looper work scheduled within the next 150 ms, so the activity's delivery after
        // the context comes up has happened before events are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        List<Object[]> events = host.getCurrentReactContext().getEmittedEvents();
        // Exactly one "PayReq.Resp" event, with errCode -2 and errStr as sent, and the activity
        // then finishes.
        assertEquals(1, events.size());
        assertEquals("PayReq.Resp", events.get(0)[0]);
        assertEquals("{\"type\":\"PayReq.Resp\",\"errCode\":-2,\"errStr\":\"用户取消\"}", events.get(0)[1].toString());
        assertTrue(activity.isFinishing());
    }
}
