/*
 * Exposes focus-mode controls to React Native JavaScript: it checks and requests the device
 * permissions the focus guard needs, opens an app-picker screen for whitelist groups, and forwards
 * start, stop, pause and resume requests to the guard and timer foreground services and the
 * overlay controllers. Most methods resolve their promise right after delegating, while settings
 * screens and the picker are launched on the main looper through a posted Handler. The app-picker
 * flow is the one stateful path: openAppPickerForGroup stores a single pending promise and group
 * id under the instance lock, and onActivityResult, onHostDestroy or invalidate take it at most
 * once through consumePendingAppPicker. Payload readers turn loosely typed JavaScript maps into
 * default values instead of throwing.
 */
package com.ellelin.accompany.focus

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.ellelin.accompany.R
import java.text.Collator
import java.util.Locale
import kotlin.math.roundToInt

/**
 * At construction the module registers itself for lifecycle and activity-result callbacks and
 * binds FocusTimerBridge. invalidate undoes all three, so every instance pairs each registration
 * with its removal.
 */
class FocusModeManager(
  private val reactContext: ReactApplicationContext
) : ReactContextBaseJavaModule(reactContext), LifecycleEventListener, ActivityEventListener {
  companion object {
    /**
     * Tells the picker's result apart from other results delivered to onActivityResult. A result
     * with any other request code is ignored.
     */
    private const val REQUEST_CODE_FOCUS_APP_PICKER = 9427
  }

  /**
   * Promise of the one picker currently in flight, or null when none is pending. It is written
   * only inside the instance lock, and a non-null value blocks further picker launches.
   */
  @Volatile
  private var appPickerPromise: Promise? = null

  /**
   * Group id that belongs to appPickerPromise. It is set and cleared together with that promise
   * and is empty while nothing is pending.
   */
  @Volatile
  private var appPickerGroupId: String = ""

  init {
    reactContext.addLifecycleEventListener(this)
    reactContext.addActivityEventListener(this)
    FocusTimerBridge.bind(reactContext)
  }

  override fun getName(): String = "FocusModeManager"

  @ReactMethod
  fun requestAuthorization(promise: Promise) {
    val hasUsage = FocusPermissionUtils.hasUsageAccessPermission(reactContext)
    val hasOverlay = FocusPermissionUtils.hasOverlayPermission(reactContext)
    val hasNotification = FocusPermissionUtils.hasNotificationPermission(reactContext)
    val needsBatteryBypass = FocusPermissionUtils.requiresBatteryOptimizationBypass()
    val isBatteryBypassed = FocusPermissionUtils.hasBatteryOptimizationDisabled(reactContext)
    val ready = hasUsage && hasOverlay && hasNotification && (!needsBatteryBypass || isBatteryBypassed)

    if (ready) {
      // Everything is granted, so the permission keep-alive is no longer needed.
      FocusPermissionUtils.stopPermissionKeepAlive(reactContext)
      promise.resolve(true)
      return
    }

    // The settings screen opens after this method has already resolved. A false result means the
    // app is not ready yet, not that the user refused.
    Handler(Looper.getMainLooper()).post {
      when {
        !hasUsage -> openUsageAccessSettingsInternal()
        !hasOverlay -> openOverlaySettingsInternal()
        !hasNotification -> openNotificationSettingsInternal()
        needsBatteryBypass && !isBatteryBypassed -> openBatteryOptimizationSettingsInternal()
      }
    }
    promise.resolve(false)
  }

  /**
   * Returns null for an activity that is finishing or destroyed, so the open helpers fall back to
   * the application context instead of launching from a dying activity.
   */
  private fun getUsableActivity(): Activity? {
    val activity = reactContext.currentActivity ?: return null
    if (activity.isFinishing) return null
    if (activity.isDestroyed) return null
    return activity
  }

  /**
   * Each of the five open helpers below follows the same rule: use a usable activity if there is
   * one, otherwise reactContext. Each returns whatever the FocusPermissionUtils call reports.
   */
  private fun openUsageAccessSettingsInternal(): Boolean {
    val activity = getUsableActivity()
    return if (activity != null) {
      FocusPermissionUtils.openUsageAccessSettings(activity, reactContext.packageName)
    } else {
      FocusPermissionUtils.openUsageAccessSettings(reactContext, reactContext.packageName)
    }
  }

  private fun openOverlaySettingsInternal(): Boolean {
    val activity = getUsableActivity()
    return if (activity != null) {
      FocusPermissionUtils.openOverlaySettings(activity, reactContext.packageName)
    } else {
      FocusPermissionUtils.openOverlaySettings(reactContext, reactContext.packageName)
    }
  }

  private fun openBatteryOptimizationSettingsInternal(): Boolean {
    val activity = getUsableActivity()
    return if (activity != null) {
      FocusPermissionUtils.openBatteryOptimizationSettings(activity, reactContext.packageName)
    } else {
      FocusPermissionUtils.openBatteryOptimizationSettings(reactContext, reactContext.packageName)
    }
  }

  private fun openNotificationSettingsInternal(): Boolean {
    val activity = getUsableActivity()
    return if (activity != null) {
      FocusPermissionUtils.openNotificationSettings(activity, reactContext.packageName)
    } else {
      FocusPermissionUtils.openNotificationSettings(reactContext, reactContext.packageName)
    }
  }

  private fun openAutostartSettingsInternal(): Boolean {
    val activity = getUsableActivity()
    return if (activity != null) {
      FocusPermissionUtils.openAutostartSettings(activity, reactContext.packageName)
    } else {
      FocusPermissionUtils.openAutostartSettings(reactContext, reactContext.packageName)
    }
  }

  @ReactMethod
  fun openUsageAccessSettings(promise: Promise) {
    // The promise resolves inside the posted block, so JavaScript receives the open result only
    // after the main looper has run it.
    Handler(Looper.getMainLooper()).post {
      val opened = openUsageAccessSettingsInternal()
      promise.resolve(opened)
    }
  }

  @ReactMethod
  fun openOverlaySettings(promise: Promise) {
    Handler(Looper.getMainLooper()).post {
      val opened = openOverlaySettingsInternal()
      promise.resolve(opened)
    }
  }

  @ReactMethod
  fun openBatteryOptimizationSettings(promise: Promise) {
    Handler(Looper.getMainLooper()).post {
      val opened = openBatteryOptimizationSettingsInternal()
      promise.resolve(opened)
    }
  }

  @ReactMethod
  fun openNotificationSettings(promise: Promise) {
    Handler(Looper.getMainLooper()).post {
      val opened = openNotificationSettingsInternal()
      promise.resolve(opened)
    }
  }

  @ReactMethod
  fun openAutostartSettings(promise: Promise) {
    Handler(Looper.getMainLooper()).post {
      val opened = openAutostartSettingsInternal()
      promise.resolve(opened)
    }
  }

  @ReactMethod
  fun getAuthorizationStatus(promise: Promise) {
    val hasUsage = FocusPermissionUtils.hasUsageAccessPermission(reactContext)
    val hasOverlay = FocusPermissionUtils.hasOverlayPermission(reactContext)
    val hasNotification = FocusPermissionUtils.hasNotificationPermission(reactContext)
    val requiresBattery = FocusPermissionUtils.requiresBatteryOptimizationBypass()
    val batteryBypassed = FocusPermissionUtils.hasBatteryOptimizationDisabled(reactContext)
    val allGranted = hasUsage && hasOverlay && hasNotification && (!requiresBattery || batteryBypassed)

    val result = Arguments.createMap()
    result.putBoolean("usageGranted", hasUsage)
    result.putBoolean("overlayGranted", hasOverlay)
    result.putBoolean("notificationGranted", hasNotification)
    result.putBoolean("requiresBatteryBypass", requiresBattery)
    result.putBoolean("batteryBypassed", batteryBypassed)
    result.putBoolean("granted", allGranted)

    // Stop the permission keep-alive once the full set of permissions is present.
    if (allGranted) {
      FocusPermissionUtils.stopPermissionKeepAlive(reactContext)
    }
    promise.resolve(result)
  }

  @ReactMethod
  fun hasOverlayPermission(promise: Promise) {
    promise.resolve(FocusPermissionUtils.hasOverlayPermission(reactContext))
  }

  @ReactMethod
  fun requestOverlayPermission(promise: Promise) {
    if (FocusPermissionUtils.hasOverlayPermission(reactContext)) {
      promise.resolve(true)
      return
    }

    val activity = reactContext.currentActivity
    if (activity != null) {
      Handler(Looper.getMainLooper()).post {
        FocusPermissionUtils.openOverlaySettings(activity, reactContext.packageName)
      }
      promise.resolve(true)
      return
    }
    FocusPermissionUtils.openOverlaySettings(reactContext, reactContext.packageName)
    promise.resolve(false)
  }

  @ReactMethod
  fun openAppPicker(promise: Promise) {
    // Delegates with the fixed group id "default".
    openAppPickerForGroup("default", promise)
  }

  @ReactMethod
  fun openAppPickerForGroup(groupId: String, promise: Promise) {
    val safeGroupId = groupId.trim()
    if (safeGroupId.isEmpty()) {
      promise.resolve(false)
      return
    }

    val activity = reactContext.currentActivity
    if (activity == null) {
      promise.resolve(false)
      return
    }

    val selected = FocusWhitelistStore.getGroupPackages(reactContext, safeGroupId).toMutableSet()

    // The check and the assignment happen under one lock, so two calls at the same time cannot
    // both register. The second call gets false and the first promise stays pending.
    synchronized(this) {
      if (appPickerPromise != null) {
        promise.resolve(false)
        return
      }
      appPickerPromise = promise
      appPickerGroupId = safeGroupId
    }

    Handler(Looper.getMainLooper()).post {
      val intent = Intent(activity, FocusAppPickerActivity::class.java)
      intent.putExtra(FocusAppPickerActivity.EXTRA_GROUP_ID, safeGroupId)
      intent.putStringArrayListExtra(FocusAppPickerActivity.EXTRA_SELECTED_PACKAGES, ArrayList(selected))
      // If the launch throws, the pending promise is resolved false and cleared. Without this
      // step, every later picker call would be refused.
      runCatching {
        activity.startActivityForResult(intent, REQUEST_CODE_FOCUS_APP_PICKER)
      }.onFailure {
        resolvePendingAppPicker(false)
      }
    }
  }

  /**
   * Results that arrive with no pending picker are dropped. Any resultCode other than RESULT_OK,
   * such as the user backing out, resolves false and leaves the store unchanged. On OK, entries
   * are trimmed, blanks are removed and duplicates merge, so [" com.a ", "", "com.a"] is saved as
   * {"com.a"}. A missing extra saves an empty set.
   */
  override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
    if (requestCode != REQUEST_CODE_FOCUS_APP_PICKER) return
    val pending = consumePendingAppPicker() ?: return
    val (promise, groupId) = pending
    if (resultCode != Activity.RESULT_OK) {
      promise.resolve(false)
      return
    }
    val selected = data
      ?.getStringArrayListExtra(FocusAppPickerActivity.EXTRA_SELECTED_PACKAGES)
      ?.mapNotNull { it?.trim() }
      ?.filter { it.isNotEmpty() }
      ?.toSet()
      ?: emptySet()
    FocusWhitelistStore.saveGroupPackages(reactContext, groupId, selected)
    promise.resolve(true)
  }

  @Synchronized
  private fun consumePendingAppPicker(): Pair<Promise, String>? {
    val promise = appPickerPromise ?: return null
    val groupId = appPickerGroupId
    appPickerPromise = null
    appPickerGroupId = ""
    return promise to groupId
  }

  /**
   * Used by the launch-failure and teardown paths. It does nothing when no picker is pending.
   */
  private fun resolvePendingAppPicker(value: Boolean) {
    val pending = consumePendingAppPicker() ?: return
    pending.first.resolve(value)
  }

  @ReactMethod
  fun startFocus(mode: Int, groupId: String, promise: Promise) {
    // Modes above 0 require usage access, overlay and (where needed) battery
    // optimization permissions before the guard is started.
    if (mode > 0) {
      val hasUsage = FocusPermissionUtils.hasUsageAccessPermission(reactContext)
      val hasOverlay = FocusPermissionUtils.hasOverlayPermission(reactContext)
      val battOk = !FocusPermissionUtils.requiresBatteryOptimizationBypass() ||
        FocusPermissionUtils.hasBatteryOptimizationDisabled(reactContext)
      if (!hasUsage || !hasOverlay || !battOk) {
        promise.resolve(false)
        return
      }
    }
    // Hide the floating mini-overlay before starting the guard.
    FocusMiniOverlayController.hide()
    FocusGuardForegroundService.start(reactContext, mode, groupId.trim())
    promise.resolve(true)
  }

  @ReactMethod
  fun stopFocus(promise: Promise) {
    // Ending focus dismisses the floating mini-overlay too.
    FocusMiniOverlayController.hide()
    FocusGuardForegroundService.stop(reactContext)
    promise.resolve(true)
  }

  @ReactMethod
  fun startFocusBreak(mode: Int, groupId: String, seconds: Int, promise: Promise) {
    FocusGuardForegroundService.pause(reactContext, mode, groupId.trim(), seconds)
    promise.resolve(true)
  }

  @ReactMethod
  fun resumeFocusFromBreak(mode: Int, groupId: String, promise: Promise) {
    FocusGuardForegroundService.resume(reactContext, mode, groupId.trim())
    promise.resolve(true)
  }

  @ReactMethod
  fun setShieldMessage(message: String, promise: Promise) {
    // The shield setters forward their value and always resolve true. They do not report whether
    // anything changed.
    FocusOverlayController.updateMessage(message)
    promise.resolve(true)
  }

  @ReactMethod
  fun setShieldAvatar(base64: String, promise: Promise) {
    FocusOverlayController.updateAvatar(base64)
    promise.resolve(true)
  }

  @ReactMethod
  fun setShieldTitle(title: String, promise: Promise) {
    FocusOverlayController.updateTitle(title)
    promise.resolve(true)
  }

  @ReactMethod
  fun getShieldLastRender(promise: Promise) {
    // Converted to Double because bridge numbers reach JavaScript as doubles.
    promise.resolve(FocusOverlayController.getLastRenderAt().toDouble())
  }

  @ReactMethod
  fun showFocusMiniOverlay(payload: ReadableMap, promise: Promise) {
    // Each field is read leniently. Missing or mistyped keys become "", 0, false or 0L, so show
    // receives defaults instead of the call failing. The promise carries show's own boolean.
    val shown = FocusMiniOverlayController.show(
      context = reactContext,
      title = readString(payload, "title"),
      message = readString(payload, "message"),
      resumeMessage = readString(payload, "resumeMessage"),
      avatarBase64 = readString(payload, "avatarBase64"),
      avatarUri = readString(payload, "avatarUri"),
      startSeconds = readInt(payload, "seconds"),
      timerMode = readString(payload, "mode"),
      isPaused = readBoolean(payload, "paused"),
      prepareUntilMs = readLong(payload, "prepareUntilMs"),
    )
    promise.resolve(shown)
  }

  @ReactMethod
  fun hideFocusMiniOverlay(promise: Promise) {
    FocusMiniOverlayController.hide()
    promise.resolve(true)
  }

  @ReactMethod
  fun getFocusMiniOverlayMessage(promise: Promise) {
    promise.resolve(FocusMiniOverlayController.getCurrentMessage())
  }

  @ReactMethod
  fun consumePendingPrepareExpired(promise: Promise) {
    val pending = FocusTimerPendingStore.consumePrepareExpired(reactContext)
    if (pending == null) {
      promise.resolve(null)
      return
    }
    val result = Arguments.createMap()
    result.putString("sessionId", pending.sessionId)
    result.putDouble("firedAtMs", pending.firedAt.toDouble())
    pending.nativeStartedTaskId?.let { result.putString("nativeStartedTaskId", it) }
    if (pending.startedAtMs > 0L) result.putDouble("startedAtMs", pending.startedAtMs.toDouble())
    if (pending.durationSeconds > 0) result.putInt("durationSeconds", pending.durationSeconds)
    pending.timerMode?.let { result.putString("timerMode", it) }
    pending.target?.let { result.putString("target", it) }
    pending.targetId?.let { result.putString("targetId", it) }
    promise.resolve(result)
  }

  @ReactMethod
  fun consumePendingRunningExpired(promise: Promise) {
    val pending = FocusTimerPendingStore.consumeRunningExpired(reactContext)
    if (pending == null) {
      promise.resolve(null)
      return
    }
    val result = Arguments.createMap()
    result.putString("taskId", pending.taskId)
    result.putDouble("firedAtMs", pending.firedAt.toDouble())
    result.putBoolean("audioPlayed", pending.audioPlayed)
    result.putBoolean("nativeFinalized", pending.nativeFinalized)
    if (pending.startedAtMs > 0L) result.putDouble("startedAtMs", pending.startedAtMs.toDouble())
    if (pending.durationSeconds > 0) result.putInt("durationSeconds", pending.durationSeconds)
    pending.timerMode?.let { result.putString("timerMode", it) }
    pending.target?.let { result.putString("target", it) }
    pending.targetId?.let { result.putString("targetId", it) }
    promise.resolve(result)
  }

  @ReactMethod
  fun startPrepareForegroundTimer(
    sessionId: String,
    expectedAtMs: Double,
    aiContext: ReadableMap?,
    promise: Promise,
  ) {
    val sid = sessionId.trim()
    if (sid.isEmpty()) {
      promise.resolve(false)
      return
    }
    val apiBaseUrl = aiContext?.let { readString(it, "apiBaseUrl") } ?: ""
    val token = aiContext?.let { readString(it, "token") } ?: ""
    val userId = aiContext?.let { readString(it, "userId") } ?: ""
    val soulId = aiContext?.let { readString(it, "soulId") } ?: ""
    val deviceId = aiContext?.let { readString(it, "deviceId") } ?: ""
    val target = aiContext?.let { readString(it, "target") } ?: ""
    val targetId = aiContext?.let { readString(it, "targetId") } ?: ""
    val durationMinutes = aiContext?.let { readInt(it, "durationMinutes") } ?: 0
    val focusMode = aiContext?.let { readInt(it, "focusMode") } ?: 0
    val focusGroupId = aiContext?.let { readString(it, "focusGroupId") } ?: ""
    val timerMode = aiContext?.let { readString(it, "timerMode") } ?: "down"
    val sound = aiContext?.let { readString(it, "sound") } ?: ""
    val expectedAt = expectedAtMs.toLong()
    // The log records only whether apiBaseUrl, token and soulId are all non-blank, never their
    // values.
    Log.i(
      "FocusTimerBridge",
      "startPrepareForegroundTimer session=$sid expectedAt=$expectedAt hasAiCtx=${apiBaseUrl.isNotBlank() && token.isNotBlank() && soulId.isNotBlank()}",
    )
    FocusTimerForegroundService.startPrepare(
      context = reactContext,
      sessionId = sid,
      expectedAtMs = expectedAt,
      apiBaseUrl = apiBaseUrl,
      token = token,
      userId = userId,
      soulId = soulId,
      deviceId = deviceId,
      target = target,
      targetId = targetId,
      durationMinutes = durationMinutes,
      focusMode = focusMode,
      focusGroupId = focusGroupId,
      timerMode = timerMode,
      sound = sound,
    )
    promise.resolve(true)
  }

  @ReactMethod
  fun startRunningForegroundTimer(
    taskId: String,
    startedAtMs: Double,
    durationSeconds: Int,
    timerMode: String,
    aiContext: ReadableMap?,
    promise: Promise,
  ) {
    val tid = taskId.trim()
    if (tid.isEmpty()) {
      promise.resolve(false)
      return
    }
    val apiBaseUrl = aiContext?.let { readString(it, "apiBaseUrl") } ?: ""
    val token = aiContext?.let { readString(it, "token") } ?: ""
    val userId = aiContext?.let { readString(it, "userId") } ?: ""
    val soulId = aiContext?.let { readString(it, "soulId") } ?: ""
    val deviceId = aiContext?.let { readString(it, "deviceId") } ?: ""
    val target = aiContext?.let { readString(it, "target") } ?: ""
    val targetId = aiContext?.let { readString(it, "targetId") } ?: ""
    val started = startedAtMs.toLong()
    Log.i(
      "FocusTimerBridge",
      "startRunningForegroundTimer task=$tid startedAt=$started duration=$durationSeconds timerMode=$timerMode hasAiCtx=${apiBaseUrl.isNotBlank() && token.isNotBlank() && soulId.isNotBlank()}",
    )
    FocusTimerForegroundService.startRunning(
      context = reactContext,
      taskId = tid,
      startedAtMs = started,
      durationSeconds = durationSeconds,
      completionMode = timerMode,
      apiBaseUrl = apiBaseUrl,
      token = token,
      userId = userId,
      soulId = soulId,
      deviceId = deviceId,
      target = target,
      targetId = targetId,
    )
    promise.resolve(true)
  }

  @ReactMethod
  fun setRunningForegroundTimerPaused(paused: Boolean, promise: Promise) {
    // Without a resume time, this goes through the two-argument setPaused overload.
    FocusTimerForegroundService.setPaused(reactContext, paused)
    promise.resolve(true)
  }

  @ReactMethod
  fun setRunningForegroundTimerPausedUntil(paused: Boolean, resumeAtMs: Double, promise: Promise) {
    // resumeAtMs is truncated from Double to Long before it reaches the service.
    FocusTimerForegroundService.setPaused(reactContext, paused, resumeAtMs.toLong())
    promise.resolve(true)
  }

  @ReactMethod
  fun setRunningForegroundTimerResultAudio(
    taskId: String,
    audioUrl: String,
    token: String,
    promise: Promise,
  ) {
    val tid = taskId.trim()
    if (tid.isEmpty()) {
      promise.resolve(false)
      return
    }
    FocusTimerForegroundService.setRunningResultAudio(
      context = reactContext,
      taskId = tid,
      audioUrl = audioUrl.trim(),
      token = token.trim(),
    )
    promise.resolve(true)
  }

  @ReactMethod
  fun setRunningForegroundTimerResultMessage(taskId: String, message: String, promise: Promise) {
    // Follows the same blank-id rule as the audio variant. The message is trimmed before it is
    // forwarded.
    val tid = taskId.trim()
    if (tid.isEmpty()) {
      promise.resolve(false)
      return
    }
    FocusTimerForegroundService.setRunningResultMessage(
      context = reactContext,
      taskId = tid,
      message = message.trim(),
    )
    promise.resolve(true)
  }

  @ReactMethod
  fun stopForegroundTimer(promise: Promise) {
    FocusTimerForegroundService.stop(reactContext)
    promise.resolve(true)
  }

  @ReactMethod
  fun startFocusLiveActivity(payload: ReadableMap, promise: Promise) {
    promise.resolve(false)
  }

  @ReactMethod
  fun updateFocusLiveActivity(payload: ReadableMap, promise: Promise) {
    promise.resolve(false)
  }

  @ReactMethod
  fun stopFocusLiveActivity(payload: ReadableMap, promise: Promise) {
    promise.resolve(false)
  }

  private fun loadLaunchableApps(context: Context): List<LaunchableApp> {
    return runCatching {
      val pm = context.packageManager
      val launcherIntent = Intent(Intent.ACTION_MAIN, null).apply {
        addCategory(Intent.CATEGORY_LAUNCHER)
      }

      val byPackage = linkedMapOf<String, LaunchableApp>()
      pm.queryIntentActivities(launcherIntent, 0).forEach { resolve ->
        val activityInfo = resolve.activityInfo ?: return@forEach
        val packageName = activityInfo.packageName ?: return@forEach
        if (packageName == context.packageName) return@forEach

        val label = resolve.loadLabel(pm)?.toString()?.trim().orEmpty()
        if (label.isEmpty()) return@forEach

        byPackage[packageName] = LaunchableApp(
          label = label,
          packageName = packageName,
          icon = resolve.loadIcon(pm)
        )
      }

      val collator = Collator.getInstance(Locale.CHINA)
      byPackage.values.sortedWith { a, b -> collator.compare(a.label, b.label) }
    }.getOrElse {
      emptyList()
    }
  }

  @Suppress("unused")
  @ReactMethod
  fun addListener(eventName: String) {
    // No-op.
  }

  @Suppress("unused")
  @ReactMethod
  fun removeListeners(count: Int) {
    // No-op.
  }

  override fun onHostResume() {
    // Back in the app: stop the permission keep-alive and hide both overlays.
    FocusPermissionUtils.stopPermissionKeepAlive(reactContext)
    FocusMiniOverlayController.hide()
    FocusOverlayController.hide()
  }

  override fun onHostPause() {
  }

  /**
   * Resolves any pending picker false so JavaScript is not left waiting on a result whose activity
   * is gone.
   */
  override fun onHostDestroy() {
    FocusMiniOverlayController.hide()
    // Leave the guard controller running while the foreground service is active.
    if (!FocusGuardForegroundService.isActive(reactContext)) {
      FocusGuardController.stop()
    }
    resolvePendingAppPicker(false)
  }

  override fun onNewIntent(intent: Intent) {
    // No-op
  }

  /**
   * The pending picker is resolved before the listeners are removed, and the bridge is unbound
   * before super.invalidate runs.
   */
  override fun invalidate() {
    resolvePendingAppPicker(false)
    reactContext.removeActivityEventListener(this)
    reactContext.removeLifecycleEventListener(this)
    // Leave the guard controller running while the foreground service is active.
    if (!FocusGuardForegroundService.isActive(reactContext)) {
      FocusGuardController.stop()
    }
    FocusTimerBridge.unbind()
    super.invalidate()
  }

  /**
   * Reads a string field defensively; returns an empty string when the key is
   * missing, null or cannot be read.
   */
  private fun readString(payload: ReadableMap, key: String): String {
    if (!payload.hasKey(key) || payload.isNull(key)) return ""
    return try {
      payload.getString(key) ?: ""
    } catch (_: Throwable) {
      ""
    }
  }

  /**
   * Numbers are rounded with roundToInt, so 2.5 becomes 3. A string must parse as a whole integer,
   * so "2.5" gives 0. Booleans map to 1 or 0. Any read failure, including NaN, yields 0.
   */
  private fun readInt(payload: ReadableMap, key: String): Int {
    if (!payload.hasKey(key) || payload.isNull(key)) return 0
    return try {
      when (payload.getType(key)) {
        ReadableType.Number -> payload.getDouble(key).roundToInt()
        ReadableType.String -> payload.getString(key)?.toIntOrNull() ?: 0
        ReadableType.Boolean -> if (payload.getBoolean(key)) 1 else 0
        else -> 0
      }
    } catch (_: Throwable) {
      0
    }
  }

  /**
   * Unlike readInt, numbers are truncated toward zero here, so 1.9 becomes 1. Strings must parse
   * as whole longs, and failures give 0L.
   */
  private fun readLong(payload: ReadableMap, key: String): Long {
    if (!payload.hasKey(key) || payload.isNull(key)) return 0L
    return try {
      when (payload.getType(key)) {
        ReadableType.Number -> payload.getDouble(key).toLong()
        ReadableType.String -> payload.getString(key)?.toLongOrNull() ?: 0L
        ReadableType.Boolean -> if (payload.getBoolean(key)) 1L else 0L
        else -> 0L
      }
    } catch (_: Throwable) {
      0L
    }
  }

  /**
   * Only positive numbers count as true, so 0 and negatives are false. Strings are trimmed and
   * lowercased first, so " Yes " is true while "on" is false. Any read failure gives false.
   */
  private fun readBoolean(payload: ReadableMap, key: String): Boolean {
    if (!payload.hasKey(key) || payload.isNull(key)) return false
    return try {
      when (payload.getType(key)) {
        ReadableType.Boolean -> payload.getBoolean(key)
        ReadableType.Number -> payload.getDouble(key) > 0.0
        ReadableType.String -> {
          val text = payload.getString(key)?.trim()?.lowercase(Locale.getDefault()).orEmpty()
          text == "1" || text == "true" || text == "yes"
        }
        else -> false
      }
    } catch (_: Throwable) {
      false
    }
  }

  private class FocusAppPickerAdapter(
    context: Context,
    private val apps: List<LaunchableApp>,
    private val selectedPackages: Set<String>,
  ) : BaseAdapter() {
    private val inflater = LayoutInflater.from(context)

    override fun getCount(): Int = apps.size

    override fun getItem(position: Int): LaunchableApp = apps[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
      val view = convertView ?: inflater.inflate(R.layout.focus_app_picker_item, parent, false)
      val holder = (view.tag as? AppItemHolder) ?: AppItemHolder(view).also { view.tag = it }
      val item = getItem(position)
      holder.bind(item, selectedPackages.contains(item.packageName))
      return view
    }
  }

  private class AppItemHolder(root: View) {
    private val iconView: ImageView = root.findViewById(R.id.focus_app_item_icon)
    private val nameView: TextView = root.findViewById(R.id.focus_app_item_name)
    private val packageView: TextView = root.findViewById(R.id.focus_app_item_package)
    private val stateView: TextView = root.findViewById(R.id.focus_app_item_state)

    fun bind(item: LaunchableApp, allowed: Boolean) {
      iconView.setImageDrawable(item.icon ?: iconView.context.getDrawable(android.R.drawable.sym_def_app_icon))
      nameView.text = item.label
      packageView.text = item.packageName
      if (allowed) {
        stateView.text = "允许"
        stateView.setTextColor(Color.parseColor("#2E7D32"))
      } else {
        stateView.text = "不允许"
        stateView.setTextColor(Color.parseColor("#8A8A8A"))
      }
    }
  }
}
