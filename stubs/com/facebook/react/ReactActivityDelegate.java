// Stand-in for React Native's ReactActivityDelegate: starts the app's React context through its ReactNativeHost,
// shows the root view the component would render into (empty: the JavaScript bundle is not part of the project)
// and passes the activity's lifecycle, results and new intents to the context.
package com.facebook.react;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

public class ReactActivityDelegate {
    private final Activity activity;
    private final String mainComponentName;

    public ReactActivityDelegate(ReactActivity activity, String mainComponentName) {
        this.activity = activity;
        this.mainComponentName = mainComponentName;
    }

    public String getMainComponentName() {
        return mainComponentName;
    }

    protected ReactNativeHost getReactNativeHost() {
        return ((ReactApplication) activity.getApplication()).getReactNativeHost();
    }

    private ReactInstanceManager manager() {
        return getReactNativeHost().getReactInstanceManager();
    }

    public void onCreate(Bundle savedInstanceState) {
        manager().createReactContextIfNeeded();
        FrameLayout rootView = new FrameLayout(activity);
        // The tag only records the component name and nothing runs under it; React Native's
        // delegate starts that component in a ReactRootView.
        rootView.setTag(mainComponentName);
        activity.setContentView(rootView);
    }

    public void onResume() {
        manager().onHostResume(activity);
    }

    public void onPause() {
        manager().onHostPause(activity);
    }

    public void onDestroy() {
        manager().onHostDestroy(activity);
    }

    public void onNewIntent(Intent intent) {
        manager().onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        manager().onActivityResult(activity, requestCode, resultCode, data);
    }
}
