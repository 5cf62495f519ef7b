// Stand-in for React Native's LifecycleEventListener: resume, pause and destroy of the React host activity.
package com.facebook.react.bridge;

public interface LifecycleEventListener {
    void onHostResume();

    void onHostPause();

    void onHostDestroy();
}
