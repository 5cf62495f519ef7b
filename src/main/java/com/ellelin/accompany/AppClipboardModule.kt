/*
 * A React Native module that adds only a bridge name and no calls of its own.
 */
package com.ellelin.accompany

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule

/**
 * Registered by AppConfigPackage; JavaScript reaches it as "AppClipboard".
 */
class AppClipboardModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    /**
     * JavaScript finds the module by this exact string, so renaming it breaks every lookup.
     */
    override fun getName(): String = "AppClipboard"
}
