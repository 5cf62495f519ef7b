// Stand-in for React Native's ReactInstanceManager. There is no JavaScript engine here: the context is created
// when a ReactActivity starts (as the real host does when it loads the bundle), its modules come from the host's
// packages, and callFromJs calls a module's @ReactMethod by name with JSON arguments, as the JavaScript would.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.JsPromise;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {
    private final Context application;
    private final List<ReactPackage> packages;
    private volatile ReactApplicationContext currentReactContext;

    ReactInstanceManager(Context application, List<ReactPackage> packages) {
        this.application = application;
        this.packages = packages;
    }

    public ReactContext getCurrentReactContext() {
        return currentReactContext;
    }

    /** Creates the context and every package's modules once; later calls return the same context. */
    public synchronized ReactApplicationContext createReactContextIfNeeded() {
        // The context is built on the calling thread at the first call; React Native's manager
        // builds it on a background thread through createReactContextInBackground.
        if (currentReactContext == null) {
            ReactApplicationContext context = new ReactApplicationContext(application);
            List<NativeModule> modules = new ArrayList<>();
            for (ReactPackage reactPackage : packages) {
                modules.addAll(reactPackage.createNativeModules(context));
            }
            context.setNativeModules(modules);
            currentReactContext = context;
        }
        return currentReactContext;
    }

    public void onHostResume(Activity activity) {
        // A resume starts the context here if it is missing; React Native's onHostResume only
        // records the activity and the lifecycle state.
        createReactContextIfNeeded().onHostResume(activity);
    }

    public void onHostPause(Activity activity) {
        if (currentReactContext != null) currentReactContext.onHostPause(activity);
    }

    public void onHostDestroy(Activity activity) {
        if (currentReactContext != null) currentReactContext.onHostDestroy(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (currentReactContext != null) currentReactContext.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        if (currentReactContext != null) currentReactContext.onNewIntent(intent);
    }

    /**
     * Calls module.method with the JSON array's values as its arguments and a promise as the last one, on this
     * thread. "getConstants" resolves the module's constants. Throws if there is no context or no such method.
     */
    public JsPromise callFromJs(String moduleName, String methodName, String jsonArgs) throws Exception {
        ReactContext context = currentReactContext;
        if (context == null) throw new IllegalStateException("React context not started");
        NativeModule module = context.getNativeModule(moduleName);
        if (module == null) throw new IllegalArgumentException("No native module " + moduleName);
        JsPromise promise = new JsPromise();
        if ("getConstants".equals(methodName) && module instanceof ReactContextBaseJavaModule) {
            promise.resolve(JavaOnlyMap.fromJson(new JSONObject(((ReactContextBaseJavaModule) module).getConstants())));
            return promise;
        }
        JSONArray args = new JSONArray(jsonArgs == null || jsonArgs.isEmpty() ? "[]" : jsonArgs);
        for (Method method : module.getClass().getMethods()) {
            if (!method.getName().equals(methodName) || !method.isAnnotationPresent(ReactMethod.class)) continue;
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[types.length];
            // A trailing Promise parameter is filled by the host, so JavaScript passes one value
            // fewer: a (String, int, Promise) method takes a two-element JSON array.
            int jsCount = types.length > 0 && types[types.length - 1] == Promise.class ? types.length - 1 : types.length;
            if (args.length() != jsCount) {
                throw new IllegalArgumentException(methodName + " takes " + jsCount + " arguments, got " + args.length());
            }
            for (int i = 0; i < jsCount; i++) values[i] = fromJson(args.isNull(i) ? null : args.get(i), types[i]);
            if (jsCount < types.length) values[jsCount] = promise;
            try {
                method.invoke(module, values);
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
            }
            return promise;
        }
        throw new IllegalArgumentException("No @ReactMethod " + moduleName + "." + methodName);
    }

    private static Object fromJson(Object value, Class<?> type) {
        if (value == null) return null;
        if (type == String.class) return value.toString();
        if (type == boolean.class || type == Boolean.class) return (Boolean) value;
        if (type == int.class || type == Integer.class) return ((Number) value).intValue();
        if (type == double.class || type == Double.class) return ((Number) value).doubleValue();
        if (type == float.class || type == Float.class) return ((Number) value).floatValue();
        if (type == ReadableMap.class || type == ReadableArray.class) return JavaOnlyMap.fromJson(value);
        // Other parameter types throw here; React Native also passes Callback and Dynamic
        // arguments.
        throw new IllegalArgumentException("Unsupported argument type " + type.getName());
    }
}
