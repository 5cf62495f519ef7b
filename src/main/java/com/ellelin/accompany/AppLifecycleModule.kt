/*
 * Lets JavaScript close the current task and end the app process. It resolves the promise first,
 * then kills the process after a short delay on the main thread.
 */
package com.ellelin.accompany

import android.os.Handler
import android.os.Looper
import android.os.Process
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import kotlin.system.exitProcess

class AppLifecycleModule(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String = "AppLifecycle"

    @ReactMethod
    fun exitForCodePushInstall(promise: Promise) {
        // The Activity is read on the calling thread but finished later on the main thread. If
        // none is current, only the process is ended.
        val activity = reactContext.currentActivity

        Handler(Looper.getMainLooper()).post {
            if (activity != null && !activity.isFinishing) {
                activity.finishAndRemoveTask()
            }

            promise.resolve(true)
            // Give the resolved promise a moment to reach JS before killing the process.
            Handler(Looper.getMainLooper()).postDelayed({
                // killProcess normally ends the process, so exitProcess(0) runs only if it
                // returns.
                Process.killProcess(Process.myPid())
                exitProcess(0)
            }, 200)
        }
    }
}
