// Stand-in for React Native's DefaultNewArchitectureEntryPoint: the new-architecture renderer is not on (there is no
// Fabric renderer in this host).
package com.facebook.react.defaults;

public final class DefaultNewArchitectureEntryPoint {
    /**
     * Fixed here; React Native's load() can set it.
     */
    public static final boolean fabricEnabled = false;

    private DefaultNewArchitectureEntryPoint() {
    }
}
