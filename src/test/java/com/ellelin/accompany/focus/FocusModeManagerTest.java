/*
 * Exercises FocusModeManager the way the React layer does: it calls the manager's methods with
 * JsPromise objects, then reads the resolved values and the events emitted on the
 * ReactApplicationContext. A plain activity is resumed as the React host, so the manager has an
 * activity to open settings pages and the app picker from. Work the manager hands to
 * FocusGuardForegroundService or FocusTimerForegroundService arrives as a start intent. Each test
 * delivers that intent itself, building the service and passing every new intent to startCommand
 * in order. The shadowed main looper is idled to run timers, and permissions, installed apps and
 * usage events are set through Robolectric shadows.
 */
package com.ellelin.accompany.focus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.ellelin.accompany.AppTestBase.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellelin.accompany.R;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.JsPromise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

import backend.StubServer;

/** FocusModeManager's jobs, called as the React host calls them. */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class FocusModeManagerTest {
    private Application app;
    private ReactApplicationContext react;
    private FocusModeManager focus;
    private Activity host;
    private StubServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        react = new ReactApplicationContext(app);
        focus = new FocusModeManager(react);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // Resuming the host makes it the context's current activity; the settings page and the
        // picker are later read back as started from it.
        react.onHostResume(host);
    }

    @After
    public void tearDown() {
        // Invalidating the manager and stopping the shared FocusGuardController singleton keep one
        // test's focus state out of the next; the server only exists in the timer test.
        focus.invalidate();
        FocusGuardController.INSTANCE.stop();
        if (server != null) server.stop();
    }

    private void grant(boolean granted) {
        // Turns all four grants on or off together: drawing overlays, the usage-stats app op for
        // this uid and package, notifications, and the battery-optimisation exemption.
        ShadowSettings.setCanDrawOverlays(granted);
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(granted);
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), granted);
    }

    @Test
    public void authorizationStatusReportsEachPermission() {
        grant(false);
        JsPromise status = new JsPromise();
        focus.getAuthorizationStatus(status);
        ReadableMap map = (ReadableMap) status.getValue();
        // With nothing granted, every single flag and the combined granted flag read false.
        for (String key : new String[] {"usageGranted", "overlayGranted", "notificationGranted", "batteryBypassed", "granted"}) {
            assertFalse(key, map.getBoolean(key));
        }
        // The battery exemption is still reported as required.
        assertTrue(map.getBoolean("requiresBatteryBypass"));

        // Asking while usage access is missing opens its settings page and answers false.
        JsPromise asked = new JsPromise();
        focus.requestAuthorization(asked);
        idle();
        // After one idle the promise has already resolved false; it does not wait for the user to
        // come back from settings.
        assertEquals(false, asked.getValue());
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(host).getNextStartedActivity().getAction());

        grant(true);
        status = new JsPromise();
        focus.getAuthorizationStatus(status);
        map = (ReadableMap) status.getValue();
        for (String key : new String[] {"usageGranted", "overlayGranted", "notificationGranted", "batteryBypassed", "granted"}) {
            assertTrue(key, map.getBoolean(key));
        }
    }

    @Test
    public void pickedAppsAreAllowedAndOthersShieldedExceptDuringABreak() {
        launchable("com.example.notes", "笔记");
        launchable("com.example.game", "游戏");
        JsPromise picked = new JsPromise();
        // The group name is given with spaces but read back as study, so the manager stores it
        // trimmed.
        focus.openAppPickerForGroup(" study ", picked);
        idle();
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        // Only the intent comes from the manager; the test turns it into a real picker activity.
        FocusAppPickerActivity picker = Robolectric.buildActivity(FocusAppPickerActivity.class, request.intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.focus_app_picker_recycler);
        // Both registered launcher apps are offered.
        assertEquals(2, list.getAdapter().getItemCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.focus_app_picker_item_name);
            // Only the notes app is selected, by matching the row's label.
            if ("笔记".contentEquals(name.getText())) row.performClick();
        }
        picker.findViewById(R.id.focus_app_picker_confirm_btn).performClick();
        // The picker's result is handed back through the React context, which is how the manager
        // learns of it and resolves picked.
        react.onActivityResult(host, request.requestCode, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(true, picked.getValue());
        assertEquals(java.util.Collections.singleton("com.example.notes"),
                FocusWhitelistStore.INSTANCE.getGroupPackages(app, "study"));

        grant(true);
        JsPromise started = new JsPromise();
        // With everything granted, starting focus for id 3 and group study resolves true and
        // queues a start of the guard service.
        focus.startFocus(3, "study", started);
        assertEquals(true, started.getValue());
        // The guard service is built from the intent the manager queued; start ids 1, 2 and 3
        // follow the order in which intents are delivered.
        ServiceController<FocusGuardForegroundService> guard =
                Robolectric.buildService(FocusGuardForegroundService.class, nextService()).create().startCommand(0, 1);
        long now = System.currentTimeMillis();
        UsageStatsManager usage = app.getSystemService(UsageStatsManager.class);
        // Usage events are stamped a few seconds back in rising order, so each one added becomes
        // the latest foreground app: the game at 3 s, notes at 2 s, then the game again at 1 s.
        shadowOf(usage).addEvent("com.example.game", now - 3000, UsageEvents.Event.ACTIVITY_RESUMED);
        tick();
        // The game is not in the group, so the full-width overlay appears.
        assertTrue(shieldShown());

        shadowOf(usage).addEvent("com.example.notes", now - 2000, UsageEvents.Event.ACTIVITY_RESUMED);
        tick();
        // Switching to the whitelisted notes app removes the shield.
        assertFalse(shieldShown());

        shadowOf(usage).addEvent("com.example.game", now - 1000, UsageEvents.Event.ACTIVITY_RESUMED);
        // A break of 300 for the same group lets the game through even though it is in the
        // foreground again.
        focus.startFocusBreak(3, "study", 300, new JsPromise());
        guard.withIntent(nextService()).startCommand(0, 2);
        tick();
        assertFalse(shieldShown());

        focus.resumeFocusFromBreak(3, "study", new JsPromise());
        guard.withIntent(nextService()).startCommand(0, 3);
        tick();
        // Resuming from the break brings the shield back for the game.
        assertTrue(shieldShown());
        JsPromise rendered = new JsPromise();
        focus.getShieldLastRender(rendered);
        // Once the shield has been drawn, the last render time reported to JS is positive.
        assertTrue((Double) rendered.getValue() > 0);

        focus.stopFocus(new JsPromise());
        // Stopping focus clears the service's active flag, and the shield check follows the
        // service's destroy.
        assertFalse(FocusGuardForegroundService.Companion.isActive(app));
        guard.destroy();
        assertFalse(shieldShown());
    }

    @Test
    public void timerStartsAndFinishesTheTaskOnTheServerAndReportsTheEndOnce() throws Exception {
        server = StubServer.start(0, null);
        com.google.gson.JsonObject owner = server.store.insert("users", new com.google.gson.JsonObject());
        com.google.gson.JsonObject token = new com.google.gson.JsonObject();
        token.addProperty("token", "t-1");
        token.addProperty("userId", owner.get("id").getAsInt());
        server.store.insert("tokens", token);
        // The map carries the server address and token, so the timer service can create and finish
        // the task itself; durationMinutes 25 becomes 25 × 60 = 1500 seconds below.
        ReadableMap ai = (ReadableMap) JavaOnlyMap.fromJson(new JSONObject().put("apiBaseUrl", server.url()).put("token", "t-1")
                .put("soulId", "3").put("target", "读书").put("targetId", "7").put("durationMinutes", 25)
                .put("timerMode", "down"));

        // The prepare countdown has ended: the task starts on the server.
        focus.startPrepareForegroundTimer("s-1", System.currentTimeMillis(), ai, new JsPromise());
        // Building the service from the queued intent runs it, and since the prepare end passed
        // above is the current time, the countdown is already over.
        ServiceController<FocusTimerForegroundService> timer =
                Robolectric.buildService(FocusTimerForegroundService.class, nextService()).create().startCommand(0, 1);
        List<Object[]> events = react.getEmittedEvents();
        // The emitted-events list is read live, so waiting on its size sees events posted from the
        // service.
        waitFor(() -> events.size() == 1);
        assertEquals("FocusPrepareExpired", events.get(0)[0]);
        ReadableMap prepared = (ReadableMap) events.get(0)[1];
        // Task id 1 is the first tasks row the server created, returned as a string.
        assertEquals("1", prepared.getString("nativeStartedTaskId"));
        assertEquals(1500, prepared.getInt("durationSeconds"));
        // The soul id, given in the map as the string 3, is stored as the number 3.
        assertEquals(3, server.store.byId("tasks", 1).get("soulId").getAsInt());

        // A running countdown that has ended: the task is finished on the server, once.
        focus.startRunningForegroundTimer("1", System.currentTimeMillis() - 1_500_000, 1500, "down", ai, new JsPromise());
        // The running timer started 1,500,000 ms ago with a length of 1500 seconds, so it is
        // already due when the service takes the intent.
        timer.withIntent(nextService()).startCommand(0, 2);
        waitFor(() -> events.size() == 2);
        idle();
        // Idling after the second event and checking the count again shows that the end was
        // reported only once.
        assertEquals(2, events.size());
        ReadableMap ended = (ReadableMap) events.get(1)[1];
        assertEquals("FocusRunningExpired", events.get(1)[0]);
        assertTrue(ended.getBoolean("nativeFinalized"));
        // The full 1500 seconds are recorded as the task's actual duration.
        assertEquals(1500, server.store.byId("tasks", 1).get("actualDurationSecond").getAsInt());

        JsPromise pending = new JsPromise();
        focus.consumePendingRunningExpired(pending);
        // The pending end is handed out once with its task id; the second call resolves with null.
        assertEquals("1", ((ReadableMap) pending.getValue()).getString("taskId"));
        JsPromise again = new JsPromise();
        focus.consumePendingRunningExpired(again);
        assertTrue(again.isResolved());
        assertNull(again.getValue());
        timer.destroy();
    }

    @Test
    public void aPausedTimerEndsOnlyAfterResuming() throws Exception {
        // A 60-second countdown with no server map, so only the local expiry event is checked.
        focus.startRunningForegroundTimer("9", System.currentTimeMillis(), 60, "down", null, new JsPromise());
        ServiceController<FocusTimerForegroundService> timer =
                Robolectric.buildService(FocusTimerForegroundService.class, nextService()).create().startCommand(0, 1);
        focus.setRunningForegroundTimerPaused(true, new JsPromise());
        timer.withIntent(nextService()).startCommand(0, 2);
        // While paused, 61 seconds pass without any event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(react.getEmittedEvents().isEmpty());

        focus.setRunningForegroundTimerPaused(false, new JsPromise());
        timer.withIntent(nextService()).startCommand(0, 3);
        // After unpausing, another 61 seconds end the countdown, and exactly one event names task
        // 9.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        waitFor(() -> react.getEmittedEvents().size() == 1);
        assertEquals("9", ((ReadableMap) react.getEmittedEvents().get(0)[1]).getString("taskId"));
        timer.destroy();
    }

    private void launchable(String packageName, String label) {
        // Registering a ResolveInfo for the MAIN/LAUNCHER query makes the package show as
        // launchable under the given label, which is how the picker finds it.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        info.nonLocalizedLabel = label;
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, info);
    }

    private Intent nextService() {
        // Each call takes the next queued service intent, so calls must match the order of the
        // manager calls that start a service.
        return shadowOf(app).getNextStartedService();
    }

    private boolean shieldShown() {
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(WindowManager.class));
        for (View view : windows.getViews()) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
            // The shield is recognised as an application overlay as wide as the screen; any other
            // window does not count.
            if (params.type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    && params.width == WindowManager.LayoutParams.MATCH_PARENT) return true;
        }
        return false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // One check of the guard (every 650 ms).
    private static void tick() {
        // 700 ms is just over the 650 ms guard interval, so at least one check runs per tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }
}
