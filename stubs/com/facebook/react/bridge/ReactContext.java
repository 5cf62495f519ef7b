// Stand-in for React Native's ReactContext: the current activity, the lifecycle and activity-event listeners the
// host feeds, the native modules, and getJSModule. With no JavaScript engine, what is sent to a JavaScript module
// (RCTDeviceEventEmitter.emit) is kept in getEmittedEvents() for the host to read.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {
    private final List<LifecycleEventListener> lifecycleEventListeners = new CopyOnWriteArrayList<>();
    private final List<ActivityEventListener> activityEventListeners = new CopyOnWriteArrayList<>();
    private final List<Object[]> emittedEvents = Collections.synchronizedList(new ArrayList<>());
    private List<NativeModule> nativeModules = Collections.emptyList();
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public ReactContext(Context base) {
        super(base);
    }

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public void addLifecycleEventListener(LifecycleEventListener listener) {
        // A listener added while the host is resumed gets no onHostResume here; React Native's
        // context sends it one at once.
        lifecycleEventListeners.add(listener);
    }

    public void removeLifecycleEventListener(LifecycleEventListener listener) {
        lifecycleEventListeners.remove(listener);
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        activityEventListeners.add(listener);
    }

    public void removeActivityEventListener(ActivityEventListener listener) {
        activityEventListeners.remove(listener);
    }

    public void onHostResume(Activity activity) {
        currentActivity = new WeakReference<>(activity);
        for (LifecycleEventListener listener : lifecycleEventListeners) listener.onHostResume();
    }

    public void onHostPause(Activity activity) {
        for (LifecycleEventListener listener : lifecycleEventListeners) listener.onHostPause();
    }

    public void onHostDestroy(Activity activity) {
        if (getCurrentActivity() != activity) return;
        currentActivity = new WeakReference<>(null);
        for (LifecycleEventListener listener : lifecycleEventListeners) listener.onHostDestroy();
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener listener : activityEventListeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {
        for (ActivityEventListener listener : activityEventListeners) listener.onNewIntent(intent);
    }

    public void setNativeModules(List<NativeModule> modules) {
        nativeModules = Collections.unmodifiableList(new ArrayList<>(modules));
    }

    public List<NativeModule> getNativeModules() {
        return nativeModules;
    }

    public NativeModule getNativeModule(String name) {
        for (NativeModule module : nativeModules) {
            if (module.getName().equals(name)) return module;
        }
        return null;
    }

    /** A JavaScript module: its emit(eventName, data) calls are kept as events; other calls do nothing. */
    @SuppressWarnings("unchecked")
    public <T> T getJSModule(Class<T> jsInterface) {
        return (T) Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[] {jsInterface},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
                    if ("emit".equals(method.getName())) emittedEvents.add(args);
                    return null;
                });
    }

    /** Events sent through RCTDeviceEventEmitter.emit, oldest first: {eventName, data}. */
    public List<Object[]> getEmittedEvents() {
        return emittedEvents;
    }
}
