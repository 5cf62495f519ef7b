// Stand-in for React Native's ReactApplication (the runtime needs Android-only native libraries): the app's
// Application hands out its ReactNativeHost.
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
