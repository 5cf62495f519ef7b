/*
 * Exposes push and notification controls to JavaScript as a React Native module, and every method
 * answers through its Promise. Permission checks gate the calls that register, toggle or schedule.
 * Remote push work goes to UmPushHelper, local reminders to ReminderNotificationScheduler, and the
 * opened-notification handoff to OpenedPushNotificationStore and MainActivity.
 */
package com.ellelin.accompany.push

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.ellelin.accompany.MainActivity
import java.util.concurrent.atomic.AtomicBoolean

class PushModule(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {
  override fun getName(): String {
    return "PushModule"
  }

  private fun hasAndroidNotificationPermission(): Boolean {
    // POST_NOTIFICATIONS is a runtime permission only from Android 13, so older versions count as
    // permitted.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return true
    return ContextCompat.checkSelfPermission(
        reactContext,
        Manifest.permission.POST_NOTIFICATIONS,
    ) == PackageManager.PERMISSION_GRANTED
  }

  private fun notificationsEnabled(): Boolean {
    return NotificationManagerCompat.from(reactContext).areNotificationsEnabled()
  }

  @ReactMethod
  fun requestAuthorization(promise: Promise) {
    // This only checks the permission and shows no prompt, so a missing grant resolves false at
    // once.
    if (!hasAndroidNotificationPermission()) {
      promise.resolve(false)
      return
    }
    // Guards the promise so that only the first callback resolves it, even if both success and
    // failure fire or one of them fires twice.
    val resolved = AtomicBoolean(false)
    fun resolve(value: Boolean) {
      if (resolved.compareAndSet(false, true)) {
        promise.resolve(value)
      }
    }
    UmPushHelper.init(
        reactContext,
        onSuccess = {
          UmPushHelper.onAppStart(reactContext)
          resolve(true)
        },
        onFailure = { _, _ -> resolve(false) },
    )
  }

  @ReactMethod
  fun registerForRemoteNotifications(promise: Promise) {
    // Same flow as requestAuthorization, including its false result when the permission is
    // missing.
    requestAuthorization(promise)
  }

  @ReactMethod
  fun getDeviceToken(promise: Promise) {
    // A missing token becomes an empty string, so JavaScript always receives a string.
    promise.resolve(UmPushHelper.getDeviceToken(reactContext).orEmpty())
  }

  @ReactMethod
  fun getRegistrationError(promise: Promise) {
    promise.resolve(UmPushHelper.getRegistrationError())
  }

  @ReactMethod
  fun getAuthorizationStatus(promise: Promise) {
    val enabled = notificationsEnabled()
    val permitted = hasAndroidNotificationPermission()
    // Maps to 0, 1 or 2. Without the permission the result is 0 whatever the settings say;
    // permitted but switched off in settings gives 1; both gives 2. Below Android 13 only the
    // settings switch matters, giving 2 or 1.
    val status =
        when {
          enabled && permitted -> 2
          !permitted -> 0
          else -> 1
        }
    promise.resolve(status)
  }

  @ReactMethod
  fun isRegisteredForRemoteNotifications(promise: Promise) {
    // Registration is judged solely by a non-blank device token.
    promise.resolve(UmPushHelper.getDeviceToken(reactContext).orEmpty().isNotBlank())
  }

  @ReactMethod
  fun consumePendingPlanReminderOpen(promise: Promise) {
    val consumed = MainActivity.consumePendingPlanReminderOpen()
    Log.i(TAG, "[plan_push_trace] consumePendingPlanReminderOpen consumed=$consumed")
    promise.resolve(consumed)
  }

  @ReactMethod
  fun consumeOpenedNotification(promise: Promise) {
    promise.resolve(OpenedPushNotificationStore.consume(reactContext))
  }

  @ReactMethod
  fun setPushEnabled(enabled: Boolean, promise: Promise) {
    if (!hasAndroidNotificationPermission()) {
      promise.resolve(false)
      return
    }
    val resolved = AtomicBoolean(false)
    fun resolve(value: Boolean) {
      if (resolved.compareAndSet(false, true)) {
        promise.resolve(value)
      }
    }
    // Initialisation must succeed before the enable flag is applied, and a failure at either step
    // resolves false.
    UmPushHelper.init(
        reactContext,
        onSuccess = {
          UmPushHelper.setPushEnabled(
              reactContext,
              enabled,
              onSuccess = { resolve(true) },
              onFailure = { _, _ -> resolve(false) },
          )
        },
        onFailure = { _, _ -> resolve(false) },
    )
  }

  @ReactMethod
  fun scheduleLocalNotification(
      title: String,
      body: String,
      timestamp: Double,
      identifier: String,
      promise: Promise,
  ) {
    if (!hasAndroidNotificationPermission()) {
      promise.resolve(false)
      return
    }
    // The JavaScript number is truncated to whole milliseconds, and the scheduler replaces a
    // non-positive time with one second from now.
    promise.resolve(
      ReminderNotificationScheduler.schedule(
        context = reactContext,
        title = title,
        body = body,
        triggerAtMs = timestamp.toLong(),
        identifier = identifier,
      ),
    )
  }

  @ReactMethod
  fun cancelLocalNotification(identifier: String, promise: Promise) {
    promise.resolve(ReminderNotificationScheduler.cancel(reactContext, identifier))
  }

  @ReactMethod
  fun openNotificationSettings(promise: Promise) {
    // Any failure, such as no activity handling the intent, resolves false instead of rejecting.
    return try {
      val intent =
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
              putExtra(Settings.EXTRA_APP_PACKAGE, reactContext.packageName)
            }
          } else {
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
              data = Uri.fromParts("package", reactContext.packageName, null)
            }
          }
      // Required because the activity is started from an application context rather than from an
      // activity.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      reactContext.startActivity(intent)
      promise.resolve(true)
    } catch (_: Throwable) {
      promise.resolve(false)
    }
  }

  companion object {
    private const val TAG = "PushModule"
  }
}
