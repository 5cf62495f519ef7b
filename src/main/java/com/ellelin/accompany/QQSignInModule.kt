/*
 * Exposes QQ availability and single-flight QQ sign-in to JavaScript through promises. startSignIn
 * stores the caller's promise, arms a 60-second timeout and calls Tencent.login. QQ's reply comes
 * back as an activity result, which is passed to the SDK and reaches QQLoginListener.
 * resolvePending and rejectPending both clear the stored promise and the timer first, so whichever
 * comes first, a listener callback or the timeout, settles the promise and later ones do nothing.
 */
package com.ellelin.accompany

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.BaseActivityEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import org.json.JSONObject

class QQSignInModule(private val reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {

  override fun getName(): String {
    return "QQSignIn"
  }

  /**
   * Created on first use rather than when the module is constructed.
   */
  private val tencent: Tencent by lazy {
    Tencent.createInstance(APP_ID, reactContext.applicationContext)
  }
  /**
   * Non-null while a login is in progress, and at most one login runs at a time.
   */
  private var pendingPromise: Promise? = null
  private val mainHandler = Handler(Looper.getMainLooper())
  private var pendingTimeout: Runnable? = null
  private val listener = QQLoginListener()

  /**
   * Every activity result goes to the SDK, which reports QQ login results to the listener.
   */
  private val activityEventListener: ActivityEventListener = object : BaseActivityEventListener() {
    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
      Tencent.onActivityResultData(requestCode, resultCode, data, listener)
    }
  }

  init {
    reactContext.addActivityEventListener(activityEventListener)
  }

  @ReactMethod
  fun isQQAvailable(promise: Promise) {
    // True if either client package is installed. This says nothing about whether the user is
    // logged in.
    promise.resolve(isPackageInstalled("com.tencent.mobileqq") || isPackageInstalled("com.tencent.tim"))
  }

  @ReactMethod
  fun startSignIn(promise: Promise) {
    val activity = reactContext.currentActivity
    if (activity == null) {
      promise.reject("E_ACTIVITY_MISSING", "Current activity is missing")
      return
    }

    // Checks run in order: activity, SSO support, busy. A failed check rejects only this call and
    // does not disturb a pending login.
    if (!tencent.isSupportSSOLogin(activity)) {
      promise.reject("E_QQ_UNAVAILABLE", "QQ login is unavailable")
      return
    }

    if (pendingPromise != null) {
      promise.reject("E_QQ_BUSY", "QQ login is already in progress")
      return
    }

    // The promise is stored and the timer armed before login starts, so a callback fired during
    // login still finds them.
    pendingPromise = promise
    schedulePendingTimeout()
    try {
      val loginResult = tencent.login(activity, SCOPE, listener)
      // A non-zero result is only logged. The promise stays pending until the listener or the
      // timeout settles it.
      if (loginResult != 0) {
        Log.w(TAG, "Tencent.login returned non-zero result: $loginResult")
      }
    } catch (error: Throwable) {
      // A thrown error settles the promise right away and cancels the timer.
      rejectPending("E_QQ_LOGIN_FAILED", error.message ?: "Failed to start QQ login")
    }
  }

  private inner class QQLoginListener : IUiListener {
    override fun onComplete(response: Any?) {
      if (response !is JSONObject) {
        rejectPending("E_QQ_LOGIN_FAILED", "QQ login response is invalid")
        return
      }
      resolvePending(response)
    }

    override fun onError(uiError: UiError?) {
      val code = uiError?.errorCode?.toString() ?: "unknown"
      val message = uiError?.errorMessage ?: "QQ login failed"
      rejectPending("E_QQ_LOGIN_FAILED", "$code: $message")
    }

    override fun onCancel() {
      rejectPending("E_USER_CANCEL", "QQ login cancelled")
    }

    /**
     * Warnings never settle the promise.
     */
    override fun onWarning(code: Int) = Unit
  }

  /**
   * getPackageInfo throws NameNotFoundException when the package is absent.
   */
  private fun isPackageInstalled(packageName: String): Boolean {
    return try {
      reactContext.packageManager.getPackageInfo(packageName, 0)
      true
    } catch (_: PackageManager.NameNotFoundException) {
      false
    }
  }

  private fun resolvePending(result: JSONObject) {
    val promise = pendingPromise ?: return
    pendingPromise = null
    clearPendingTimeout()
    // optString returns an empty string for missing keys, so both values are required.
    val accessToken = result.optString("access_token").trim()
    val openid = result.optString("openid").trim()
    if (accessToken.isEmpty() || openid.isEmpty()) {
      promise.reject("E_QQ_LOGIN_FAILED", "QQ login credential is missing")
      return
    }
    val map = Arguments.createMap()
    map.putString("accessToken", accessToken)
    map.putString("openid", openid)
    // A missing or blank unionid becomes null.
    map.putString("unionid", result.optString("unionid").takeIf { it.isNotBlank() })
    // expiresIn is null when the key is absent.
    if (result.has("expires_in")) {
      map.putDouble("expiresIn", result.optDouble("expires_in"))
    } else {
      map.putNull("expiresIn")
    }
    promise.resolve(map)
  }

  private fun rejectPending(code: String, message: String) {
    val promise = pendingPromise ?: return
    pendingPromise = null
    clearPendingTimeout()
    promise.reject(code, message)
  }

  /**
   * Cancels any previous timer first, so only one timeout is ever armed.
   */
  private fun schedulePendingTimeout() {
    clearPendingTimeout()
    val timeout = Runnable {
      rejectPending("E_QQ_TIMEOUT", "QQ login timeout")
    }
    pendingTimeout = timeout
    mainHandler.postDelayed(timeout, LOGIN_TIMEOUT_MS)
  }

  private fun clearPendingTimeout() {
    // Removing the runnable keeps a settled login from being rejected later.
    pendingTimeout?.let(mainHandler::removeCallbacks)
    pendingTimeout = null
  }

  companion object {
    private const val TAG = "QQSignIn"
    private const val APP_ID = "YOUR_QQ_APP_ID"
    private const val SCOPE = "get_user_info"
    private const val LOGIN_TIMEOUT_MS = 60_000L
  }
}
