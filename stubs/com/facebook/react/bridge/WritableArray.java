// Stand-in for React Native's WritableArray: an array of values sent to JavaScript.
package com.facebook.react.bridge;

public interface WritableArray extends ReadableArray {
    void pushString(String value);
}
