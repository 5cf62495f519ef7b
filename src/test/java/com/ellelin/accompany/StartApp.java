/*
 * Runs a scripted session as one JUnit test. startServer starts the backend once per class and
 * points the app's client at it before start runs. start optionally logs in, launches the first
 * intent, runs each step and then prints what is on screen and saves a PNG. settle is the pump
 * called after nearly every step: it runs the main looper in 100 ms slices and, between slices,
 * plays the system's part on the shared state. It turns requested starts into launch calls,
 * delivers results, destroys finished activities, pauses covered ones, resumes the top one, runs
 * services and records notification order.
 */
package com.ellelin.accompany;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.JsPromise;
import com.facebook.react.bridge.ReactContext;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): boots the app under Robolectric, starts the launcher or the intent in
 * -Dstart (am-start style: -n pkg/.Cls -a action -d uri --es|--ez|--ei|--el key value), runs the steps in
 * -Dsteps (";"-separated: click:idName, tap:idName@x,y, text:idName=value, pick:file (the answer to the
 * file picker the screen opened), back, wait:ms, sleep:ms), then prints the resumed activity,
 * its windows' view trees and the toasts, and saves the windows as a PNG (-Dpng, default target/start.png).
 * The step call:Module.method [json args] calls a React Native module's @ReactMethod as the JavaScript would
 * (the module found through the app's ReactNativeHost packages) and prints the promise; the events emitted
 * are printed at the end. The stand-in backend runs for the whole run; -Dlogin=<account> logs in first.
 * grant:permission allows a permission; fire-alarms fires the alarms set, as when their time comes;
 * push:json is a message from the push server ({"msg_id","title","text","extra":{…}}); tap-notification:n taps
 * the n-th notification (in the order posted); the notifications posted are printed at the end (a custom view's tree too).
 * press:idName@x,y:ms holds a touch; menu:text picks an item of the popup menu shown; install:package=label adds
 * another app with a launcher activity; front:package brings an app to the front; broadcast:action sends a broadcast.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Activity controllers from bottom to top; top() is the last entry, launch appends and settle
     * removes finished ones.
     */
    private final List<org.robolectric.android.controller.ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Promises still unsettled when their call step ended, in call order; the end of start prints
     * them again with their final state.
     */
    private final Map<JsPromise, String> pending = new java.util.LinkedHashMap<>();
    /**
     * One controller per service class name, so a second start command reaches the same instance
     * and a stop destroys it.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Activities paused and not resumed since. Because add and remove report whether anything
     * changed, their results decide when pause or resume is called, so neither is called twice in
     * a row on one controller.
     */
    private final java.util.Set<Activity> paused = new java.util.HashSet<>();
    /**
     * Notification keys in the order first seen; notifications() keeps this order across calls.
     */
    private final List<String> posted = new ArrayList<>();
    /**
     * While true, settle never resumes the top activity, and the final report names no resumed
     * activity.
     */
    private boolean away; // another app is in front (front:<package>)
    private static backend.StubServer server;

    /** The stand-in backend, on -Dapi.port (default: the app's client's port, 8765), keeping its data in target/backend.json across runs. */
    @org.junit.BeforeClass
    public static void startServer() throws Exception {
        // The port comes from api.port, else from the client's current base URL. The client is
        // then pointed at the url the server reports, so every request in the run goes to it.
        server = backend.StubServer.start(Integer.getInteger("api.port", java.net.URI.create(api.ApiClient.getBaseUrl()).getPort()), new java.io.File("target/backend.json"));
        api.ApiClient.setBaseUrl(server.url());
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An empty value means no login step.
        String account = System.getProperty("login", "");
        if (!account.isEmpty()) {
            logIn(account);
        }
        // An empty -Dstart becomes the launcher intent in parseIntent. The first settle gives
        // startup work, including any activity the first one starts, over a second of looper time
        // before the steps.
        launch(parseIntent(app, System.getProperty("start", "")));
        settle(1000);
        for (String step : System.getProperty("steps", "").split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            System.out.println("> " + step);
            // arg is everything after the first colon, so values may hold further colons; a step
            // with no colon gets "".
            String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
            if (step.startsWith("click:")) {
                find(arg).performClick();
            } else if (step.startsWith("tap:") || step.startsWith("press:")) {
                // The split happens at "@", and at a comma or colon only when no "@" follows
                // later. "btn@10,20:800" gives btn, 10, 20, 800, while "btn@10,20" gives three
                // parts; a fourth part marks a press.
                String[] p = arg.split("@|[,:](?=[^@]*$)"); // id (all before @), x, y and, for a press, how long it is held
                View v = find(p[0]);
                // Down and up share this down time, so the view sees them as one gesture.
                long down = android.os.SystemClock.uptimeMillis();
                for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
                    // For a press, the hold runs between the down and the up events.
                    if (action == android.view.MotionEvent.ACTION_UP && p.length > 3) {
                        // while it is held, animations keep time with the clock instead of running to their end at once
                        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
                        settle(Long.parseLong(p[3]));
                        org.robolectric.shadows.ShadowChoreographer.setPaused(false);
                    }
                    // The event goes straight to v, so x and y are in v's own coordinates.
                    v.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action, Float.parseFloat(p[1]), Float.parseFloat(p[2]), 0));
                }
            } else if (step.startsWith("menu:")) {
                android.view.Menu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu().getMenu();
                for (int i = 0; i < menu.size(); i++) {
                    // Every item whose title matches is performed; when none matches, nothing
                    // happens.
                    if (arg.equals(String.valueOf(menu.getItem(i).getTitle()))) ((com.android.internal.view.menu.MenuBuilder) menu).performItemAction(menu.getItem(i), 0);
                }
            } else if (step.startsWith("pick:")) {
                // Answers the last for-result start of the top activity with RESULT_OK and a file
                // uri built from arg; a picker must have been started for a result first.
                org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(top()).getNextStartedActivityForResult();
                shadowOf(top()).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new java.io.File(arg))));
            } else if (step.startsWith("text:")) {
                ((EditText) find(arg.substring(0, arg.indexOf('=')))).setText(arg.substring(arg.indexOf('=') + 1));
            } else if (step.startsWith("call:")) {
                // Appending a space means a space is always found. "AppConfig.getConstants []"
                // gives that name and the args "[]", and a name alone gives empty args.
                int space = (arg + " ").indexOf(' ');
                String name = arg.substring(0, space), json = arg.substring(Math.min(space, arg.length())).trim();
                ReactInstanceManager host = ((ReactApplication) app).getReactNativeHost().getReactInstanceManager();
                // The module lookup needs a React context, which the app may not have created yet
                // at this step.
                host.createReactContextIfNeeded();
                // The module is the part before the first dot and the method the part after it.
                JsPromise promise = host.callFromJs(name.substring(0, name.indexOf('.')), name.substring(name.indexOf('.') + 1), json);
                settle(500);
                // Up to 100 rounds of 50 ms, about five seconds of real time, for answers that
                // arrive from other threads.
                for (int i = 0; i < 100 && !promise.isSettled(); i++) {
                    Thread.sleep(50); // answers that come on another thread
                    ShadowLooper.idleMainLooper();
                }
                System.out.println("== promise " + name + ": " + promise);
                // continue skips the trailing settle, since one already ran above.
                if (!promise.isSettled()) pending.put(promise, name);
                continue;
            } else if (step.startsWith("grant:")) {
                // arg must be the full permission name, as passed to grantPermissions.
                shadowOf(app).grantPermissions(arg);
                // the two the user allows in system screens rather than in a permission dialog
                if (arg.endsWith(".SYSTEM_ALERT_WINDOW")) org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
                if (arg.endsWith(".REQUEST_IGNORE_BATTERY_OPTIMIZATIONS")) shadowOf(app.getSystemService(android.os.PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
            } else if (step.startsWith("install:")) {
                // another app with a launcher activity: install:<package>=<label>
                String pkg = arg.substring(0, arg.indexOf('='));
                // The activity is named pkg + ".Main"; only the package manager entry exists, not
                // a class.
                ComponentName main = new ComponentName(pkg, pkg + ".Main");
                android.content.pm.ActivityInfo info = shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
                // The label is set on both the activity and its application, so either lookup
                // returns it.
                info.nonLocalizedLabel = info.applicationInfo.nonLocalizedLabel = arg.substring(arg.indexOf('=') + 1);
                android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_MAIN);
                filter.addCategory(Intent.CATEGORY_LAUNCHER);
                shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
            } else if (step.startsWith("front:")) {
                // the user brings an app to the front: the usage event the system records; this app's activities stop
                shadowOf(app.getSystemService(android.app.usage.UsageStatsManager.class)).addEvent(arg, System.currentTimeMillis(), android.app.usage.UsageEvents.Event.ACTIVITY_RESUMED);
                // Bringing this app's own package to the front clears away; any other package sets
                // it, and every activity here is then paused once and stopped.
                away = !arg.equals(app.getPackageName());
                for (int i = 0; away && i < stack.size(); i++) {
                    if (paused.add(stack.get(i).get())) stack.get(i).pause();
                    stack.get(i).stop();
                }
            } else if (step.startsWith("broadcast:")) {
                // setPackage limits delivery to this app's own receivers.
                app.sendBroadcast(new Intent(arg).setPackage(app.getPackageName()));
            } else if (step.equals("fire-alarms")) {
                AlarmManager alarms = app.getSystemService(AlarmManager.class);
                for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
                    // Cancelling before sending means that an alarm the receiver sets again is
                    // kept for a later fire-alarms rather than removed.
                    alarms.cancel(alarm.operation);
                    alarm.operation.send();
                }
            } else if (step.startsWith("push:")) {
                PushAgent.getInstance(app).deliver(new UMessage(new JSONObject(arg)));
            } else if (step.startsWith("tap-notification:")) {
                // The index counts from 0 over notifications still shown, in the order they were
                // first posted.
                notifications().get(Integer.parseInt(arg)).contentIntent.send();
            } else if (step.equals("back")) {
                // settle then removes the top activity if the back press finished it.
                top().onBackPressed();
            } else if (step.startsWith("wait:")) {
                // continue skips the extra half second, so the wait is exactly as long as given.
                settle(Long.parseLong(arg));
                continue;
            } else if (step.startsWith("sleep:")) {
                // real time, for work on other threads (server calls); the looper runs meanwhile
                for (long i = 0; i < Long.parseLong(arg) / 50; i++) {
                    // settle(0) runs one 100 ms slice per 50 ms of real sleep. sleep:1000 makes 20
                    // rounds, which is one second of real time and two seconds of looper time.
                    settle(0);
                    Thread.sleep(50);
                }
                continue;
            }
            // Every other step gets half a second of looper time for its effects.
            settle(500);
        }
        Activity top = top();
        // While another app is in front, the report says none even if activities remain.
        System.out.println("== resumed activity: " + (top == null || away ? "none" : top.getClass().getName()));
        for (View root : windows()) {
            System.out.println("== window " + root.getClass().getSimpleName());
            print(root, "  ");
        }
        // Shows how promises that were pending after their step ended up.
        pending.forEach((promise, name) -> System.out.println("== promise " + name + " (later): " + promise));
        ReactContext react = ((ReactApplication) app).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        // Without a React context, no call ran through the bridge, so there are no events to
        // print.
        for (Object[] event : react == null ? new ArrayList<Object[]>() : react.getEmittedEvents()) {
            System.out.println("== event " + event[0] + ": " + event[1]);
        }
        for (int i = 0; i < notifications().size(); i++) {
            Notification n = notifications().get(i);
            System.out.println("== notification " + i + ": " + n.extras.get(Notification.EXTRA_TITLE) + " / "
                    + n.extras.get(Notification.EXTRA_TEXT) + " -> " + (n.contentIntent == null ? null : shadowOf(n.contentIntent).getSavedIntent()));
            // Applying the RemoteViews against the app builds the custom layout, so print shows
            // its texts.
            if (n.contentView != null) print(n.contentView.apply(app, null), "  "); // a custom view: its texts
        }
        for (Toast toast : shadowOf(app).getShownToasts()) {
            // The toast text is read by reflection from the shadow's field named "text".
            System.out.println("== toast: " + org.robolectric.util.ReflectionHelpers.getField(shadowOf(toast), "text"));
        }
        // Saved last, so the image shows the state after all the output above.
        savePng(System.getProperty("png", "target/start.png"));
    }

    /** -Dlogin=<phone or email>: logs in through the app's own client (the code read from the server) first. */
    private void logIn(String account) throws Exception {
        // Holds each stage's result for the wait loops; null means not arrived yet.
        Object[] done = new Object[1];
        // Serves as both the result and the error handler of the code request, printing whatever
        // comes back.
        kotlin.jvm.functions.Function1<Object, kotlin.Unit> print = r -> {
            System.out.println("== login: " + r);
            return kotlin.Unit.INSTANCE;
        };
        api.ApiClient.service().sendLoginCode(net.Params.of(p -> {
            p.put("account", account);
            return kotlin.Unit.INSTANCE;
        })).subscribe(print, print, () -> {
            // On completion, the code the server stored for this account is read straight from its
            // "codes" rows.
            done[0] = server.store.first("codes", row -> account.equals(row.get("account").getAsString()));
            return kotlin.Unit.INSTANCE;
        });
        // Up to 500 rounds of 10 ms, about five seconds, with a looper slice each for callbacks on
        // the main thread. The code must arrive within that time.
        for (int i = 0; i < 500 && done[0] == null; i++) {
            Thread.sleep(10);
            settle(0);
        }
        String code = ((com.google.gson.JsonObject) done[0]).get("code").getAsString();
        // Cleared so that the second wait waits for the login answer, not for the code row.
        done[0] = null;
        api.ApiClient.service().login(net.Params.of(p -> {
            p.put("account", account);
            p.put("code", code);
            return kotlin.Unit.INSTANCE;
        })).subscribe(info -> {
            // The login answer is handed to the app's UserService from Koin, so the app starts
            // already logged in.
            org.koin.java.KoinJavaComponent.<user.UserService>get(user.UserService.class).login(info);
            done[0] = info;
            return kotlin.Unit.INSTANCE;
        }, print, () -> kotlin.Unit.INSTANCE);
        for (int i = 0; i < 500 && done[0] == null; i++) {
            Thread.sleep(10);
            settle(0);
        }
        System.out.println("== logged in as " + account);
    }

    private static Intent parseIntent(Application app, String spec) {
        Intent intent = new Intent();
        // Tokens are split on whitespace, so a value cannot contain spaces.
        String[] t = spec.trim().isEmpty() ? new String[0] : spec.trim().split("\\s+");
        for (int i = 0; i < t.length; i++) {
            switch (t[i]) {
                // Each t[++i] consumes the next token, so --es takes a key and a value.
                // unflattenFromString accepts the short form pkg/.Cls.
                case "-n": intent.setComponent(ComponentName.unflattenFromString(t[++i])); break;
                case "-a": intent.setAction(t[++i]); break;
                case "-d": intent.setData(Uri.parse(t[++i])); break;
                case "--es": intent.putExtra(t[++i], t[++i]); break;
                case "--ez": intent.putExtra(t[++i], Boolean.parseBoolean(t[++i])); break;
                case "--ei": intent.putExtra(t[++i], Integer.parseInt(t[++i])); break;
                case "--el": intent.putExtra(t[++i], Long.parseLong(t[++i])); break;
                default: throw new IllegalArgumentException("unknown start option " + t[i]);
            }
        }
        // No tokens means the launcher intent for this app replaces the empty intent.
        if (t.length == 0) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        }
        return intent;
    }

    /** Starts the activity the intent resolves to, as the system would. */
    private void launch(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName component = intent.getComponent();
        // Without a component the package manager resolves the intent; if nothing matches, the
        // start is reported and skipped.
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                System.out.println("== no activity for " + intent);
                return;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        System.out.println("== start " + intent);
        Class<? extends Activity> cls;
        try {
            // The class must be on the test's classpath. The ".Main" activities added by install
            // are not, so they are reported and skipped.
            cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("== not in the build: " + component.getClassName());
            return;
        }
        // The manifest's launch mode: a singleTop on top, or a singleTask anywhere (those above it closed), gets the intent
        int mode;
        try {
            mode = app.getPackageManager().getActivityInfo(component, 0).launchMode;
        } catch (android.content.pm.PackageManager.NameNotFoundException notInManifest) {
            mode = android.content.pm.ActivityInfo.LAUNCH_MULTIPLE;
        }
        // Launching one of this app's activities brings the app back to the front.
        away = false;
        // The search runs from the top. singleTop looks only at the top entry, because of the
        // break below, while singleTask and singleInstance search the whole stack. With [Splash,
        // Main, Detail] and a singleTask Main, Detail is finished and Main is paused and given the
        // intent.
        for (int i = stack.size() - 1; i >= 0 && mode != android.content.pm.ActivityInfo.LAUNCH_MULTIPLE; i--) {
            if (stack.get(i).get().getClass() == cls) {
                for (int j = i + 1; j < stack.size(); j++) stack.get(j).get().finish();
                // The activity is paused before onNewIntent; settle resumes it once the finished
                // ones above are gone.
                if (paused.add(stack.get(i).get())) stack.get(i).pause();
                stack.get(i).newIntent(intent);
                return;
            }
            if (mode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP) break;
        }
        // Otherwise a new activity is built and taken through setup to resumed; settle pauses the
        // one it covers.
        stack.add(Robolectric.buildActivity(cls, intent).setup());
    }

    /**
     * Runs the main looper for the given time, starting the activities that are asked for meanwhile, handing a
     * finished activity's result to the one below it, and starting and stopping the app's services as asked.
     */
    private void settle(long millis) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The loop runs millis / 100 + 1 times, so settle(0) is one 100 ms slice and settle(1000)
        // is eleven, or 1100 ms.
        long step = 100;
        for (long done = 0; done <= millis; done += step) {
            ShadowLooper.idleMainLooper(step, java.util.concurrent.TimeUnit.MILLISECONDS);
            Intent next;
            // Starts requested from any context are recorded on the application's shadow, and each
            // one goes through launch.
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                launch(next);
            }
            // Walking from the top down to index 1, each finishing activity's result goes to the
            // activity directly beneath it. receiveResult throws when that activity did not start
            // it for a result, which is then ignored.
            for (int i = stack.size() - 1; i > 0; i--) {
                Activity finished = stack.get(i).get();
                if (!finished.isFinishing()) continue;
                try {
                    shadowOf(stack.get(i - 1).get()).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                            shadowOf(finished).getResultIntent());
                } catch (RuntimeException notForResult) {
                    // it was not started for a result
                }
            }
            // A finished activity is destroyed, as the system would, so its window closes.
            stack.removeIf(c -> c.get().isFinishing() && (paused.remove(c.get()) ? c : c.pause()).stop().destroy() != null);
            // Only the top activity is resumed: one covered is paused, and resumed when it is on top again.
            for (int i = 0; i < stack.size(); i++) {
                // A covered activity is paused only the first time, when add returns true; the top
                // one is resumed only if it was paused and no other app is in front.
                if (i < stack.size() - 1 && paused.add(stack.get(i).get())) stack.get(i).pause();
                else if (i == stack.size() - 1 && !away && paused.remove(stack.get(i).get())) stack.get(i).resume();
            }
            // A service is created on its first start and then reused; each start intent is
            // delivered through startCommand with flags 0 and startId 0.
            while ((next = shadowOf(app).getNextStartedService()) != null) {
                String name = next.getComponent().getClassName();
                System.out.println("== service " + name + " " + next.getAction());
                ServiceController<? extends Service> service = services.get(name);
                if (service == null) {
                    service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), next).create();
                    services.put(name, service);
                }
                service.withIntent(next).startCommand(0, 0);
            }
            // An explicit stop destroys the service and forgets it, so the next start creates a
            // new instance.
            while ((next = shadowOf(app).getNextStoppedService()) != null) {
                ServiceController<? extends Service> service = services.remove(next.getComponent().getClassName());
                if (service != null) service.destroy();
            }
            // Services that stopped themselves are destroyed and dropped the same way.
            services.values().removeIf(service -> shadowOf(service.get()).isStoppedBySelf() && service.destroy() != null);
            notifications(); // keeps the order they are posted in
        }
    }

    /** The notifications shown, in the order they were first posted (an update keeps its place). */
    private List<Notification> notifications() {
        // Keyed by notification key, so an update replaces the entry instead of adding one.
        Map<String, Notification> shown = new HashMap<>();
        StatusBarNotification[] active = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class).getActiveNotifications();
        // Sorted by post time, so that several new notifications found in one round join posted in
        // the order they were posted.
        java.util.Arrays.sort(active, java.util.Comparator.comparingLong(StatusBarNotification::getPostTime));
        for (StatusBarNotification s : active) {
            shown.put(s.getKey(), s.getNotification());
            // A key already known keeps its place, even if an update gives it a later post time.
            if (!posted.contains(s.getKey())) posted.add(s.getKey());
        }
        // Cancelled notifications drop out, so later indices shift down by one.
        posted.retainAll(shown.keySet());
        List<Notification> list = new ArrayList<>();
        posted.forEach(key -> list.add(shown.get(key)));
        return list;
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The root views of the open windows (activities, dialogs, popups), largest first. */
    @SuppressWarnings("unchecked")
    private static List<View> windows() throws Exception {
        // Reads the window roots from WindowManagerGlobal's mViews by reflection and copies the
        // list, so filtering does not touch the original.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        java.lang.reflect.Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> roots = new ArrayList<>((List<View>) views.get(instance));
        // Detached or hidden windows are left out.
        roots.removeIf(v -> !v.isAttachedToWindow() || v.getVisibility() != View.VISIBLE);
        // Sorted by area, largest first, so the activity's full-size window normally comes first
        // and becomes savePng's base.
        roots.sort((a, b) -> Integer.compare(b.getWidth() * b.getHeight(), a.getWidth() * a.getHeight()));
        return roots;
    }

    private static View find(String idName) throws Exception {
        List<View> roots = windows();
        // Searches from the smallest window up, so an id in a dialog or popup wins over the same
        // id in the activity behind it.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View root = roots.get(i);
            // getIdentifier returns 0 for an unknown name, and that window is then skipped.
            int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
            View v = id == 0 ? null : root.findViewById(id);
            if (v != null) return v;
        }
        throw new IllegalArgumentException("no view with id " + idName);
    }

    private static void print(View v, String indent) {
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws for ids that do not come from resources, such as
                // generated ones, and then the raw number is printed.
                line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Exception ignored) {
                line.append(" #").append(v.getId());
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            line.append(" \"").append(((TextView) v).getText()).append('"');
        }
        line.append(v.getVisibility() == View.VISIBLE ? "" : v.getVisibility() == View.GONE ? " [gone]" : " [invisible]");
        System.out.println(line);
        // Children of a gone or invisible group are not printed.
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    /** Draws the windows one over the other, each centred, and saves them. */
    private static void savePng(String path) throws Exception {
        List<View> roots = windows();
        // With no window open, no file is written.
        if (roots.isEmpty()) return;
        View base = roots.get(0);
        // Each side is at least 1, since createBitmap rejects a zero width or height.
        int w = Math.max(base.getWidth(), 1), h = Math.max(base.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White shows wherever a window is transparent.
        canvas.drawColor(Color.WHITE);
        for (View root : roots) {
            canvas.save();
            // The base window is drawn at the top left and each other window is centred; a 600x400
            // dialog on a 1080x1920 base lands at (240, 760).
            canvas.translate((w - root.getWidth()) / 2f, root == base ? 0 : (h - root.getHeight()) / 2f);
            root.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved " + path);
    }
}
