/*
 * Gives JavaScript two review entry points. requestReview always resolves false.
 * openStoreReviewPage opens a market: URI for this package and resolves whether the launch
 * succeeded.
 */
package com.ellelin.accompany

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class AppReviewModule(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String = "AppReview"

    @ReactMethod
    fun requestReview(promise: Promise) {
        promise.resolve(false)
    }

    @ReactMethod
    fun openStoreReviewPage(promise: Promise) {
        val packageName = reactContext.packageName
        val marketIntent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("market://details?id=$packageName")
        )
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        // Both catches resolve false rather than reject, so JavaScript only ever sees a boolean.
        // ActivityNotFoundException covers a device with no app that handles market: links.
        try {
            reactContext.startActivity(marketIntent)
            promise.resolve(true)
        } catch (e: ActivityNotFoundException) {
            promise.resolve(false)
        } catch (e: Exception) {
            promise.resolve(false)
        }
    }
}
