// Stand-in for React Native's ReadableMap: a map of values passed from JavaScript.
package com.facebook.react.bridge;

import java.util.HashMap;

/**
 * Lacks React Native's getMap, getArray and key iterator.
 */
public interface ReadableMap {
    boolean hasKey(String name);

    boolean isNull(String name);

    boolean getBoolean(String name);

    double getDouble(String name);

    int getInt(String name);

    String getString(String name);

    ReadableType getType(String name);

    /** The map as plain Java values: nested maps and arrays become HashMaps and ArrayLists. */
    HashMap<String, Object> toHashMap();
}
