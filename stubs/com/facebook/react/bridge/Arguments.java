// Stand-in for React Native's Arguments: makes the maps and arrays modules send to JavaScript (plain Java ones).
package com.facebook.react.bridge;

public final class Arguments {
    private Arguments() {
    }

    /**
     * Gives a JavaOnlyMap; React Native gives a WritableNativeMap.
     */
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }
}
