/*
 * Robolectric tests that drive PushModule the way the JavaScript side would: each module method
 * gets a fresh JsPromise through call, which polls until the promise settles and returns its
 * value. The first test switches the shadowed ConnectivityManager off and on. It shows
 * registration failing offline with an error string and an empty token, then succeeding once the
 * network returns. The second delivers a message through PushAgent, sends the posted
 * notification's content intent, and checks that MainActivity opens and that
 * consumeOpenedNotification yields the payload once. freshHelper resets UmPushHelper's static flag
 * before each test because that helper outlives each test's application.
 */
package com.ellelin.accompany.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ellelin.accompany.AppTestBase;
import com.ellelin.accompany.MainActivity;
import com.facebook.react.bridge.JsPromise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class PushModuleTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new test instance per test, so each test gets its own module bound to that
     * test's application.
     */
    private final PushModule module = new PushModule(new ReactApplicationContext(app));

    @Before
    public void freshHelper() throws Exception {
        // UmPushHelper is one object for the whole JVM, while each test has a new app.
        java.lang.reflect.Field initialized = UmPushHelper.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
        // The permission is granted so the delivered message can post a notification that the
        // second test reads back.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    /** Calls a module method as the JavaScript would and waits for its promise (init answers on its own thread). */
    private Object call(java.util.function.Consumer<JsPromise> method) throws InterruptedException {
        JsPromise promise = new JsPromise();
        method.accept(promise);
        // Polls every 10 ms for at most 500 rounds, about five seconds; if the promise never
        // settles, getValue is returned anyway and the mismatch shows up in the caller's
        // assertion.
        for (int i = 0; i < 500 && !promise.isSettled(); i++) Thread.sleep(10);
        return promise.getValue();
    }

    @Test
    public void registrationFailsOfflineThenYieldsToken() throws Exception {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // The current network is saved before clearing it, so the same NetworkInfo can be restored
        // at 66.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Offline, registration resolves false, and the error is a code and message joined by a
        // colon.
        assertEquals(false, call(module::registerForRemoteNotifications));
        assertEquals("-2:network unavailable", call(module::getRegistrationError));
        // The token is an empty string, not null, while unregistered.
        assertEquals("", call(module::getDeviceToken));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        assertEquals(true, call(module::registerForRemoteNotifications));
        assertFalse(((String) call(module::getDeviceToken)).isEmpty());
        assertEquals(true, call(module::isRegisteredForRemoteNotifications));
        // A successful registration clears the earlier error back to an empty string.
        assertEquals("", call(module::getRegistrationError));

        // setPushEnabled takes an extra argument, so it is wrapped in a lambda to fit call's
        // Consumer.
        assertEquals(true, call(promise -> module.setPushEnabled(false, promise)));
    }

    @Test
    public void tappedPushIsReturnedOnce() throws Exception {
        // Registration has to succeed first so the agent is ready to deliver.
        assertEquals(true, call(module::registerForRemoteNotifications));
        // The extra object is what later comes back as the payload, and its taskId 42 is also
        // expected as an intent extra at 88.
        PushAgent.getInstance(app).deliver(new UMessage(new JSONObject(
                "{\"msg_id\":\"m1\",\"title\":\"专注提醒\",\"text\":\"开始专注吧\",\"extra\":{\"type\":\"focus\",\"taskId\":\"42\"}}")));
        // get(0) relies on this being the only notification posted in the test.
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("专注提醒", shown.extras.getString(Notification.EXTRA_TITLE));

        shown.contentIntent.send();
        // Idling the main looper runs any work the send posted before the started activity is
        // read.
        ShadowLooper.idleMainLooper();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("42", opened.getStringExtra("taskId"));
        // String.valueOf turns a null result into "null", so a missing value fails the contains
        // check with a message instead of throwing.
        String consumed = String.valueOf(call(module::consumeOpenedNotification));
        assertTrue(consumed, consumed.contains("\"payload\":{\"type\":\"focus\",\"taskId\":\"42\"}"));
        // The second call returns null, so reading the opened notification clears it.
        assertNull(call(module::consumeOpenedNotification));
    }
}
