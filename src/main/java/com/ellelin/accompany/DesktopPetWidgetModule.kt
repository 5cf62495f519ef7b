/*
 * Merges widget data sent from React Native with the JSON last saved in shared preferences, then
 * hands the result to DesktopPetWidgetManager, which stores it and redraws every placed widget.
 * Each incoming field wins unless it is blank after trimming, as pickString decides. A
 * roleOverride of "1" makes the character fields skip saved values and use fixed defaults instead.
 */
package com.ellelin.accompany

import android.content.Context
import android.util.Log

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.ellelin.accompany.user.ui.pet.DesktopPetWidgetManager

import org.json.JSONArray
import org.json.JSONObject

class DesktopPetWidgetModule(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {

  override fun getName(): String {
    return TAG
  }

  @ReactMethod
  fun addWidget(payload: ReadableMap, promise: Promise) {
    try {
      val incoming = JSONObject(payload.toHashMap())
      val existing = loadExistingData()
      val normalized = normalizePayload(incoming, existing)
      // apply updates the in-memory preferences at once, so updateAll already reads the new data.
      DesktopPetWidgetManager.saveData(reactApplicationContext, normalized)
      DesktopPetWidgetManager.updateAll(reactApplicationContext)
      promise.resolve(null)
    } catch (t: Throwable) {
      Log.e(TAG, "addWidget failed", t)
      promise.reject("E_WIDGET", t.message, t)
    }
  }

  /**
   * Missing, blank or unparsable data gives an empty object, so every field falls to its default.
   */
  private fun loadExistingData(): JSONObject {
    val prefs = reactApplicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    val raw = prefs.getString(KEY_DATA, null)?.trim().orEmpty()
    if (raw.isEmpty()) return JSONObject()
    return try {
      JSONObject(raw)
    } catch (_: Throwable) {
      JSONObject()
    }
  }

  /**
   * The ai fields take the nested ai value first and the top-level one only when the nested key is
   * absent, not when it is blank. Under override, id and avatar may end up empty.
   */
  private fun normalizePayload(raw: JSONObject, existing: JSONObject): JSONObject {
    // The override flag is kept as the string "1" or "0".
    val roleOverride = pickString(raw.opt("roleOverride"), existing.opt("roleOverride")) == "1"

    val aiIn = raw.optJSONObject("ai") ?: JSONObject()
    val aiOld = existing.optJSONObject("ai") ?: JSONObject()

    val ai = JSONObject().apply {
      put("id", if (roleOverride) pickString(aiIn.opt("id") ?: raw.opt("id"), null) else pickString(aiIn.opt("id") ?: raw.opt("id"), aiOld.opt("id")))
      put("name", if (roleOverride) pickString(aiIn.opt("name") ?: raw.opt("name"), "梦拟番茄") else pickString(aiIn.opt("name") ?: raw.opt("name"), aiOld.opt("name"), "梦拟番茄"))
      put("avatar", if (roleOverride) pickString(aiIn.opt("avatar") ?: raw.opt("avatar"), null) else pickString(aiIn.opt("avatar") ?: raw.opt("avatar"), aiOld.opt("avatar")))
    }

    // An incoming plans key replaces the saved list even if it normalizes to empty.
    val plansIn = if (raw.has("plans")) normalizePlans(raw.opt("plans")) else normalizePlans(existing.opt("plans"))

    val payload = JSONObject().apply {
      put("test", pickString(raw.opt("test"), existing.opt("test"), "0"))
      put("vip", pickString(raw.opt("vip"), existing.opt("vip"), "0"))
      // apptoken and userid keep their saved values even under override.
      put("apptoken", pickString(raw.opt("apptoken"), existing.opt("apptoken")))
      put("userid", pickString(raw.opt("userid"), existing.opt("userid")))

      put("roleOverride", if (roleOverride) "1" else "0")

      // Under override a blank name takes the ai name, e.g. raw "" with ai name "Bob" gives "Bob";
      // otherwise it takes the saved name.
      put("name", if (roleOverride) pickString(raw.opt("name"), "", ai.optString("name")) else pickString(raw.opt("name"), existing.opt("name")))
      put("avatar", if (roleOverride) pickString(raw.opt("avatar"), "", ai.optString("avatar")) else pickString(raw.opt("avatar"), existing.opt("avatar")))
      put("message", if (roleOverride) pickString(raw.opt("message"), "戳一戳") else pickString(raw.opt("message"), existing.opt("message")))
      put("desc", if (roleOverride) pickString(raw.opt("desc"), "") else pickString(raw.opt("desc"), existing.opt("desc")))
      put("plans", plansIn)

      put("ai", ai)
    }

    return payload
  }

  /**
   * Input that is neither an array nor a list, null included, gives an empty array.
   */
  private fun normalizePlans(value: Any?): JSONArray {
    if (value is JSONArray) return value
    if (value is List<*>) return JSONArray(value)
    return JSONArray()
  }

  /**
   * Returns the first value that is non-empty after trimming, e.g. (" ", null, "0") gives "0".
   */
  private fun pickString(primary: Any?, fallback: Any?, defaultValue: String = ""): String {
    val primaryText = stringValue(primary)
    if (primaryText.isNotEmpty()) return primaryText
    val fallbackText = stringValue(fallback)
    if (fallbackText.isNotEmpty()) return fallbackText
    return defaultValue
  }

  private fun stringValue(value: Any?): String {
    // JSON null counts as empty, and a Double 1.0 gives "1.0".
    if (value == null || value == JSONObject.NULL) return ""
    return when (value) {
      is String -> value.trim()
      is Number -> value.toString().trim()
      else -> value.toString().trim()
    }
  }

  private companion object {
    const val TAG = "DesktopPetWidget"
    /**
     * These must match the file and key that DesktopPetWidgetManager uses.
     */
    const val PREFS = "desktop_pet_widget_prefs"
    const val KEY_DATA = "widget_data"
  }
}
