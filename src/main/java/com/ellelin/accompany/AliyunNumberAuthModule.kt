/*
 * A React Native native module with no methods of its own; getName gives the name JavaScript looks
 * it up by.
 */
package com.ellelin.accompany

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule

/**
 * Registered by AppConfigPackage; JavaScript reaches it as "AliyunNumberAuth".
 */
class AliyunNumberAuthModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String = "AliyunNumberAuth"
}
