// Stand-in for React Native's ReadableArray: an array of values passed from JavaScript.
package com.facebook.react.bridge;

import java.util.ArrayList;

public interface ReadableArray {
    int size();

    /** The array as plain Java values: nested maps and arrays become HashMaps and ArrayLists. */
    ArrayList<Object> toArrayList();
}
