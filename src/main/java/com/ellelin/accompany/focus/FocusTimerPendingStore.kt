/*
 * Keeps at most one pending "prepare expired" record and one "running expired" record in a private
 * SharedPreferences file, so an expiry noted at one moment can be picked up later. The mark
 * methods write a record, stamp the current wall-clock time, and remove any optional key whose
 * value is blank or not positive, so fields from an earlier record cannot carry into the new one.
 * The consume methods read a record back, turn blank strings into null, delete every key of that
 * kind, and return the snapshot, so each stored record is returned once. The prepare and running
 * records use separate key sets and never touch each other.
 */
package com.ellelin.accompany.focus

import android.content.Context

object FocusTimerPendingStore {
  private const val PREF_NAME = "rn_focus_timer_pending"
  private const val KEY_PREPARE_SESSION_ID = "prepare_session_id"
  private const val KEY_PREPARE_FIRED_AT = "prepare_fired_at"
  private const val KEY_PREPARE_NATIVE_TASK_ID = "prepare_native_task_id"
  private const val KEY_PREPARE_NATIVE_STARTED_AT = "prepare_native_started_at"
  private const val KEY_PREPARE_NATIVE_DURATION = "prepare_native_duration"
  private const val KEY_PREPARE_NATIVE_TIMER_MODE = "prepare_native_timer_mode"
  private const val KEY_PREPARE_NATIVE_TARGET = "prepare_native_target"
  private const val KEY_PREPARE_NATIVE_TARGET_ID = "prepare_native_target_id"
  private const val KEY_RUNNING_TASK_ID = "running_task_id"
  private const val KEY_RUNNING_FIRED_AT = "running_fired_at"
  private const val KEY_RUNNING_AUDIO_PLAYED = "running_audio_played"
  private const val KEY_RUNNING_NATIVE_FINALIZED = "running_native_finalized"
  private const val KEY_RUNNING_STARTED_AT = "running_started_at"
  private const val KEY_RUNNING_DURATION = "running_duration"
  private const val KEY_RUNNING_TIMER_MODE = "running_timer_mode"
  private const val KEY_RUNNING_TARGET = "running_target"
  private const val KEY_RUNNING_TARGET_ID = "running_target_id"

  /**
   * Snapshot returned by consumePrepareExpired; optional fields that were not stored come back as
   * null or 0.
   */
  data class PrepareExpiredPending(
    val sessionId: String,
    val firedAt: Long,
    val nativeStartedTaskId: String? = null,
    val startedAtMs: Long = 0L,
    val durationSeconds: Int = 0,
    val timerMode: String? = null,
    val target: String? = null,
    val targetId: String? = null
  )

  /**
   * Snapshot returned by consumeRunningExpired; audioPlayed and nativeFinalized read back as false
   * when their keys are absent.
   */
  data class RunningExpiredPending(
    val taskId: String,
    val firedAt: Long,
    val audioPlayed: Boolean,
    val nativeFinalized: Boolean = false,
    val startedAtMs: Long = 0L,
    val durationSeconds: Int = 0,
    val timerMode: String? = null,
    val target: String? = null,
    val targetId: String? = null
  )

  /**
   * There is a single prepare slot, so a second call before consumePrepareExpired overwrites the
   * first record.
   */
  fun markPrepareExpired(
    context: Context,
    sessionId: String,
    nativeStartedTaskId: String? = null,
    startedAtMs: Long = 0L,
    durationSeconds: Int = 0,
    timerMode: String? = null,
    target: String? = null,
    targetId: String? = null
  ) {
    val normalizedSessionId = sessionId.trim()
    /**
     * A blank id is dropped without writing, because consumePrepareExpired treats an empty id as
     * "nothing pending".
     */
    if (normalizedSessionId.isEmpty()) return
    val prefs = context.applicationContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    /**
     * firedAt always comes from the device clock at the time of the call, never from the caller.
     */
    val editor = prefs.edit()
      .putString(KEY_PREPARE_SESSION_ID, normalizedSessionId)
      .putLong(KEY_PREPARE_FIRED_AT, System.currentTimeMillis())
    /**
     * Stores the trimmed id, or removes the key when it is null or blank. putString returns the
     * editor, which is never null, so the elvis branch runs only when the chain produced null.
     */
    nativeStartedTaskId?.trim()?.takeIf { it.isNotEmpty() }?.let {
      editor.putString(KEY_PREPARE_NATIVE_TASK_ID, it)
    } ?: editor.remove(KEY_PREPARE_NATIVE_TASK_ID)
    /**
     * A start time of zero or below counts as absent. For example, startedAtMs = 0 removes the
     * key, and consume then reads back its default of 0.
     */
    if (startedAtMs > 0L) {
      editor.putLong(KEY_PREPARE_NATIVE_STARTED_AT, startedAtMs)
    } else {
      editor.remove(KEY_PREPARE_NATIVE_STARTED_AT)
    }
    /**
     * A duration of 0 or less is removed, not stored, so it reads back as 0.
     */
    if (durationSeconds > 0) {
      editor.putInt(KEY_PREPARE_NATIVE_DURATION, durationSeconds)
    } else {
      editor.remove(KEY_PREPARE_NATIVE_DURATION)
    }
    timerMode?.trim()
      ?.takeIf { it.isNotEmpty() }
      ?.let { editor.putString(KEY_PREPARE_NATIVE_TIMER_MODE, it) }
      ?: editor.remove(KEY_PREPARE_NATIVE_TIMER_MODE)
    target?.trim()?.takeIf { it.isNotEmpty() }?.let {
      editor.putString(KEY_PREPARE_NATIVE_TARGET, it)
    } ?: editor.remove(KEY_PREPARE_NATIVE_TARGET)
    targetId?.trim()?.takeIf { it.isNotEmpty() }?.let {
      editor.putString(KEY_PREPARE_NATIVE_TARGET_ID, it)
    } ?: editor.remove(KEY_PREPARE_NATIVE_TARGET_ID)
    /**
     * apply queues the disk write, but later reads through the same prefs in this process see the
     * new values at once.
     */
    editor.apply()
  }

  /**
   * Mirrors markPrepareExpired for the running slot, and likewise overwrites any record not yet
   * consumed.
   */
  fun markRunningExpired(
    context: Context,
    taskId: String,
    audioPlayed: Boolean = false,
    nativeFinalized: Boolean = false,
    startedAtMs: Long = 0L,
    durationSeconds: Int = 0,
    timerMode: String? = null,
    target: String? = null,
    targetId: String? = null
  ) {
    val normalizedTaskId = taskId.trim()
    if (normalizedTaskId.isEmpty()) return
    val prefs = context.applicationContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    // Unlike the optional fields, both booleans are always written, even when false, so they never
    // keep values from a previous record.
    val editor = prefs.edit()
      .putString(KEY_RUNNING_TASK_ID, normalizedTaskId)
      .putLong(KEY_RUNNING_FIRED_AT, System.currentTimeMillis())
      .putBoolean(KEY_RUNNING_AUDIO_PLAYED, audioPlayed)
      .putBoolean(KEY_RUNNING_NATIVE_FINALIZED, nativeFinalized)
    if (startedAtMs > 0L) {
      editor.putLong(KEY_RUNNING_STARTED_AT, startedAtMs)
    } else {
      editor.remove(KEY_RUNNING_STARTED_AT)
    }
    if (durationSeconds > 0) {
      editor.putInt(KEY_RUNNING_DURATION, durationSeconds)
    } else {
      editor.remove(KEY_RUNNING_DURATION)
    }
    timerMode?.trim()
      ?.takeIf { it.isNotEmpty() }
      ?.let { editor.putString(KEY_RUNNING_TIMER_MODE, it) }
      ?: editor.remove(KEY_RUNNING_TIMER_MODE)
    target?.trim()?.takeIf { it.isNotEmpty() }?.let {
      editor.putString(KEY_RUNNING_TARGET, it)
    } ?: editor.remove(KEY_RUNNING_TARGET)
    targetId?.trim()?.takeIf { it.isNotEmpty() }?.let {
      editor.putString(KEY_RUNNING_TARGET_ID, it)
    } ?: editor.remove(KEY_RUNNING_TARGET_ID)
    editor.apply()
  }

  /**
   * Returns null without changing anything when no prepare session id is stored.
   */
  fun consumePrepareExpired(context: Context): PrepareExpiredPending? {
    val prefs = context.applicationContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    // The "" default makes a missing key look the same as an empty one, and both end in the null
    // return.
    val sessionId = prefs.getString(KEY_PREPARE_SESSION_ID, "")?.trim().orEmpty()
    if (sessionId.isEmpty()) return null
    val firedAt = prefs.getLong(KEY_PREPARE_FIRED_AT, 0L)
    val nativeStartedTaskId = prefs
      .getString(KEY_PREPARE_NATIVE_TASK_ID, "")
      ?.trim()
      .orEmpty()
      .ifEmpty { null }
    val startedAtMs = prefs.getLong(KEY_PREPARE_NATIVE_STARTED_AT, 0L)
    val durationSeconds = prefs.getInt(KEY_PREPARE_NATIVE_DURATION, 0)
    val timerMode = prefs
      .getString(KEY_PREPARE_NATIVE_TIMER_MODE, "")
      ?.trim()
      .orEmpty()
      .ifEmpty { null }
    val target = prefs.getString(KEY_PREPARE_NATIVE_TARGET, "")?.trim().orEmpty().ifEmpty { null }
    val targetId = prefs
      .getString(KEY_PREPARE_NATIVE_TARGET_ID, "")
      ?.trim()
      .orEmpty()
      .ifEmpty { null }
    // Clears every prepare key in one edit, so the next call returns null until markPrepareExpired
    // runs again.
    prefs.edit()
      .remove(KEY_PREPARE_SESSION_ID)
      .remove(KEY_PREPARE_FIRED_AT)
      .remove(KEY_PREPARE_NATIVE_TASK_ID)
      .remove(KEY_PREPARE_NATIVE_STARTED_AT)
      .remove(KEY_PREPARE_NATIVE_DURATION)
      .remove(KEY_PREPARE_NATIVE_TIMER_MODE)
      .remove(KEY_PREPARE_NATIVE_TARGET)
      .remove(KEY_PREPARE_NATIVE_TARGET_ID)
      .apply()
    // Example: after markPrepareExpired(ctx, " s1 ", durationSeconds = 0), this returns sessionId
    // "s1", durationSeconds 0 and null for all the string extras.
    return PrepareExpiredPending(
      sessionId = sessionId,
      firedAt = firedAt,
      nativeStartedTaskId = nativeStartedTaskId,
      startedAtMs = startedAtMs,
      durationSeconds = durationSeconds,
      timerMode = timerMode,
      target = target,
      targetId = targetId
    )
  }

  /**
   * Returns null when no running task id is stored. Otherwise it reads and clears the running slot
   * in the same way consumePrepareExpired does.
   */
  fun consumeRunningExpired(context: Context): RunningExpiredPending? {
    val prefs = context.applicationContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    val taskId = prefs.getString(KEY_RUNNING_TASK_ID, "")?.trim().orEmpty()
    if (taskId.isEmpty()) return null
    val firedAt = prefs.getLong(KEY_RUNNING_FIRED_AT, 0L)
    val audioPlayed = prefs.getBoolean(KEY_RUNNING_AUDIO_PLAYED, false)
    val nativeFinalized = prefs.getBoolean(KEY_RUNNING_NATIVE_FINALIZED, false)
    val startedAtMs = prefs.getLong(KEY_RUNNING_STARTED_AT, 0L)
    val durationSeconds = prefs.getInt(KEY_RUNNING_DURATION, 0)
    val timerMode = prefs.getString(KEY_RUNNING_TIMER_MODE, "")?.trim().orEmpty().ifEmpty { null }
    val target = prefs.getString(KEY_RUNNING_TARGET, "")?.trim().orEmpty().ifEmpty { null }
    val targetId = prefs.getString(KEY_RUNNING_TARGET_ID, "")?.trim().orEmpty().ifEmpty { null }
    // The removal covers all nine running keys, including the two booleans, so the next mark call
    // starts from an empty slot.
    prefs.edit()
      .remove(KEY_RUNNING_TASK_ID)
      .remove(KEY_RUNNING_FIRED_AT)
      .remove(KEY_RUNNING_AUDIO_PLAYED)
      .remove(KEY_RUNNING_NATIVE_FINALIZED)
      .remove(KEY_RUNNING_STARTED_AT)
      .remove(KEY_RUNNING_DURATION)
      .remove(KEY_RUNNING_TIMER_MODE)
      .remove(KEY_RUNNING_TARGET)
      .remove(KEY_RUNNING_TARGET_ID)
      .apply()
    return RunningExpiredPending(
      taskId = taskId,
      firedAt = firedAt,
      audioPlayed = audioPlayed,
      nativeFinalized = nativeFinalized,
      startedAtMs = startedAtMs,
      durationSeconds = durationSeconds,
      timerMode = timerMode,
      target = target,
      targetId = targetId
    )
  }
}
