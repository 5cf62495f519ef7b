/*
 * Keeps at most one opened-notification record in private shared preferences. save writes the
 * payload map as JSON, together with its source and a wall-clock timestamp. consume reads that
 * record once, clears it, and rebuilds it as a React Native map. Both methods lock the same
 * object, so a consume cannot interleave with a save.
 */
package com.ellelin.accompany.push

import android.content.Context
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import org.json.JSONObject

object OpenedPushNotificationStore {
  private const val PREFERENCES_NAME = "opened_push_notification"
  private const val KEY_PAYLOAD = "payload"
  private const val KEY_SOURCE = "source"
  private const val KEY_RECEIVED_AT = "received_at"

  /**
   * An empty payload is ignored and leaves any earlier record in place. A non-empty one overwrites
   * all three keys, and apply writes them to disk asynchronously.
   */
  @Synchronized
  fun save(context: Context, payload: Map<String, String>, source: String) {
    if (payload.isEmpty()) {
      return
    }

    val preferences =
        context.applicationContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
    val payloadJson = JSONObject(payload).toString()
    preferences
        .edit()
        .putString(KEY_PAYLOAD, payloadJson)
        .putString(KEY_SOURCE, source)
        .putLong(KEY_RECEIVED_AT, System.currentTimeMillis())
        .apply()
  }

  @Synchronized
  fun consume(context: Context): WritableMap? {
    val preferences =
        context.applicationContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
    val payloadJson = preferences.getString(KEY_PAYLOAD, "").orEmpty()
    if (payloadJson.isBlank()) {
      return null
    }

    val source = preferences.getString(KEY_SOURCE, "notification_payload").orEmpty()
    val receivedAt = preferences.getLong(KEY_RECEIVED_AT, 0L)
    // The record is cleared before parsing, so a payload that fails to parse is dropped and the
    // next call returns null.
    preferences.edit().clear().apply()

    val payloadObject = runCatching { JSONObject(payloadJson) }.getOrNull() ?: return null
    val payloadMap = Arguments.createMap()
    val keys = payloadObject.keys()
    while (keys.hasNext()) {
      val key = keys.next()
      payloadMap.putString(key, payloadObject.optString(key, ""))
    }

    val result = Arguments.createMap()
    result.putMap("payload", payloadMap)
    result.putString("source", source.ifBlank { "notification_payload" })
    result.putDouble("receivedAt", receivedAt.toDouble())
    return result
  }
}
