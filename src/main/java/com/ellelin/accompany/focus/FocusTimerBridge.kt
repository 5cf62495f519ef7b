/*
 * Holds the current React context and forwards the timer's expiry results to JavaScript as the
 * device events FocusPrepareExpired and FocusRunningExpired. bind and unbind set the context. Each
 * emit method reads the context once and returns silently when nothing is bound. Otherwise it
 * builds a map that leaves out blank or non-positive optional fields and hands it to the main
 * thread, where a failed emission is retried after a delay.
 */
package com.ellelin.accompany.focus

import android.os.Handler
import android.os.Looper
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule

object FocusTimerBridge {
  /**
   * attempt starts at 0, so this allows one first try plus up to 20 re-posts: 21 tries over about
   * 6 seconds of delays.
   */
  private const val MAX_EMIT_RETRY = 20
  private const val EMIT_RETRY_DELAY_MS = 300L

  /**
   * Volatile, so a bind or unbind on one thread is seen by emit calls on another.
   */
  @Volatile private var reactContext: ReactApplicationContext? = null
  private val mainHandler = Handler(Looper.getMainLooper())

  fun bind(context: ReactApplicationContext) {
    reactContext = context
  }

  fun unbind() {
    reactContext = null
  }

  fun emitPrepareExpired(
    sessionId: String,
    nativeStartedTaskId: String? = null,
    startedAtMs: Long? = null,
    durationSeconds: Int? = null,
    timerMode: String? = null,
    target: String? = null,
    targetId: String? = null,
  ) {
    // Read once into a local so a concurrent unbind cannot null it mid-call; with nothing bound
    // the event is dropped, not queued.
    val context = reactContext ?: return
    val payload = Arguments.createMap().apply {
      putString("sessionId", sessionId)
      // Strings are trimmed and dropped when blank, and numbers are dropped when zero or negative,
      // so the JS side sees a key only when it has a value; e.g. startedAtMs 0 gives no
      // startedAtMs key.
      nativeStartedTaskId?.trim()?.takeIf { it.isNotEmpty() }?.let { putString("nativeStartedTaskId", it) }
      // Stored as a double; millisecond epoch values fit exactly in a double's integer range.
      startedAtMs?.takeIf { it > 0L }?.let { putDouble("startedAtMs", it.toDouble()) }
      durationSeconds?.takeIf { it > 0 }?.let { putInt("durationSeconds", it) }
      timerMode?.trim()?.takeIf { it.isNotEmpty() }?.let { putString("timerMode", it) }
      target?.trim()?.takeIf { it.isNotEmpty() }?.let { putString("target", it) }
      targetId?.trim()?.takeIf { it.isNotEmpty() }?.let { putString("targetId", it) }
    }
    emitOnMainThread(context, "FocusPrepareExpired", payload)
  }

  fun emitRunningExpired(
    taskId: String,
    audioPlayed: Boolean = false,
    nativeFinalized: Boolean = false,
    startedAtMs: Long? = null,
    durationSeconds: Int? = null,
    timerMode: String? = null,
    target: String? = null,
    targetId: String? = null,
  ) {
    val context = reactContext ?: return
    val payload = Arguments.createMap().apply {
      putString("taskId", taskId)
      // Unlike the prepare event's fields, these two flags are always sent, false included.
      putBoolean("audioPlayed", audioPlayed)
      putBoolean("nativeFinalized", nativeFinalized)
      startedAtMs?.takeIf { it > 0L }?.let { putDouble("startedAtMs", it.toDouble()) }
      durationSeconds?.takeIf { it > 0 }?.let { putInt("durationSeconds", it) }
      timerMode?.trim()?.takeIf { it.isNotEmpty() }?.let { putString("timerMode", it) }
      target?.trim()?.takeIf { it.isNotEmpty() }?.let { putString("target", it) }
      targetId?.trim()?.takeIf { it.isNotEmpty() }?.let { putString("targetId", it) }
    }
    emitOnMainThread(context, "FocusRunningExpired", payload)
  }

  private fun emitOnMainThread(context: ReactApplicationContext, eventName: String, payload: WritableMap) {
    val run = {
      emitWithRetry(context, eventName, payload, 0)
    }
    // Runs inline when already on the main looper, so the first try is synchronous there.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      run()
    } else {
      mainHandler.post(run)
    }
  }

  // On failure, re-posts itself after a delay, up to MAX_EMIT_RETRY times.
  private fun emitWithRetry(
    context: ReactApplicationContext,
    eventName: String,
    payload: WritableMap,
    attempt: Int,
  ) {
    // Any exception from the module lookup or the emit counts as a failed attempt instead of
    // propagating.
    val ok = runCatching {
      val js = context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
      js.emit(eventName, payload)
      true
    }.getOrDefault(false)

    // Once attempt reaches MAX_EMIT_RETRY the chain ends, and a failure at that point drops the
    // event.
    if (ok || attempt >= MAX_EMIT_RETRY) {
      return
    }

    // Each retry is a fresh delayed post, so the main thread is free between tries.
    mainHandler.postDelayed({
      emitWithRetry(context, eventName, payload, attempt + 1)
    }, EMIT_RETRY_DELAY_MS)
  }
}
