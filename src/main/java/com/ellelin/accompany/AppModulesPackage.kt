/*
 * Gives React Native a fresh instance of each of these native modules, built with the given React
 * context, and no view managers.
 */
package com.ellelin.accompany

import com.ellelin.accompany.focus.FocusModeManager
import com.ellelin.accompany.push.PushModule
import com.ellelin.accompany.upload.UploadFileModule
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/**
 * The app's native modules that AppConfigPackage does not register, one line each.
 */
class AppModulesPackage : ReactPackage {

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        // JavaScript finds each module by the name its getName returns, not by its place in this
        // list.
        return listOf(
            AppLifecycleModule(reactContext),
            DesktopPetWidgetModule(reactContext),
            UploadFileModule(reactContext),
            PushModule(reactContext),
            FocusModeManager(reactContext),
        )
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        // No native views are exported, so the list is always empty.
        return emptyList()
    }
}
