// Stand-in for React Native's DeviceEventManagerModule: only its RCTDeviceEventEmitter, the JavaScript module that
// receives native events (ReactContext.getJSModule keeps what is emitted).
package com.facebook.react.modules.core;

public final class DeviceEventManagerModule {
    private DeviceEventManagerModule() {
    }

    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
