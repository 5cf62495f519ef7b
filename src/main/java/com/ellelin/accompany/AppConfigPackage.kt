/*
 * Registers the app's native modules with React Native, building one instance of each per
 * ReactApplicationContext and supplying no view managers. The rewarded-ad module is created by
 * reflection from a fully qualified class name. If that class or its constructor is missing,
 * module creation fails at runtime with IllegalStateException rather than at compile time.
 */
package com.ellelin.accompany

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class AppConfigPackage : ReactPackage {

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return listOf(
            AppConfigModule(reactContext),
            AppReviewModule(reactContext),
            AppClipboardModule(reactContext),
            CozyRoomPerformanceModule(reactContext),
            AliyunNumberAuthModule(reactContext),
            QQSignInModule(reactContext),
            createRewardedAdModule(reactContext)
        )
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return emptyList()
    }

    // The rewarded ad module is looked up by class name at runtime.
    private fun createRewardedAdModule(reactContext: ReactApplicationContext): NativeModule {
        return try {
            val moduleClass = Class.forName("com.ellelin.accompany.PangleRewardedAdModule")
            val constructor = moduleClass.getConstructor(ReactApplicationContext::class.java)
            // Needs a public constructor taking exactly ReactApplicationContext. If the class is
            // not a NativeModule, the cast throws ClassCastException, which this catch does not
            // handle.
            constructor.newInstance(reactContext) as NativeModule
        } catch (e: ReflectiveOperationException) {
            throw IllegalStateException(
                "Missing rewarded ad module for APP_STORE=domestic",
                e
            )
        }
    }
}
