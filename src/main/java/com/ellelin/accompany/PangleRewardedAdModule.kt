/*
 * Exposes a React Native module that loads and shows rewarded video ads through the Pangle SDK and
 * reports the outcome to JavaScript through promises. A show call checks its options and takes the
 * single active-request slot. It then either shows a matching, unexpired preloaded ad, or
 * initializes the SDK, loads an ad and shows it. Ad callbacks fill a RewardRequest, which is
 * returned when the ad closes. A preload call initializes the SDK and caches one ad, keyed by
 * appId, slotId, userId and extra, for thirty minutes without showing it.
 */
package com.ellelin.accompany

import android.app.Activity
import android.os.Bundle
import android.util.Log

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap

/**
 * Holds at most one in-flight show request and at most one cached ad. A settled show request goes
 * through finishActiveRequest or failActiveRequest, and both of these clear activePromise and
 * activeRequest.
 */
class PangleRewardedAdModule(
  private val reactContext: ReactApplicationContext,
) : ReactContextBaseJavaModule(reactContext) {
  companion object {
    private const val TAG = "PangleRewardedAd"
  }

  /**
   * JavaScript looks the module up by this name.
   */
  override fun getName(): String = "PangleRewardedAdModule"

  /**
   * Is non-null while a show request is in flight. showRewardedAd and preloadRewardedAd both read
   * it as a busy flag.
   */
  private var activePromise: Promise? = null
  /**
   * Gathers the flags and event names from the ad callbacks for the request whose promise is in
   * activePromise.
   */
  private var activeRequest: RewardRequest? = null
  /**
   * Is set only in the SDK start success callback. initializeSdk then refuses any other appId.
   */
  private var initializedAppId: String? = null
  /**
   * Holds the single preloaded ad. The four cached strings below form its key, and
   * hasValidCachedAd compares them exactly. clearCachedAd blanks all of them.
   */
  private var cachedAd: TTRewardVideoAd? = null
  private var cachedAppId: String = ""
  private var cachedSlotId: String = ""
  private var cachedUserId: String = ""
  private var cachedExtra: String = ""
  /**
   * Holds the wall-clock time of the preload, which preloadTtlMs is measured against.
   */
  private var cachedLoadedAtMs: Long = 0L
  /**
   * Is true from the start of a preload until it succeeds, fails, throws or finds no Activity.
   * While it is true, further preload calls only report loading.
   */
  private var preloadInProgress: Boolean = false
  /**
   * Equals 30 × 60 × 1000 = 1,800,000 ms. An ad cached at time T still counts as valid at T +
   * 1,800,000 and is dropped at T + 1,800,001.
   */
  private val preloadTtlMs: Long = 30 * 60 * 1000L

  /**
   * Resolves only when the ad closes, with the summary built by finishActiveRequest. It rejects on
   * bad options, when busy, or on an init, load or show failure. Missing keys become empty
   * strings, so only appId and slotId are required.
   */
  @ReactMethod
  fun showRewardedAd(options: ReadableMap?, promise: Promise) {
    val appId = options?.getStringOrBlank("appId").orEmpty()
    val slotId = options?.getStringOrBlank("slotId").orEmpty()
    val userId = options?.getStringOrBlank("userId").orEmpty()
    val extra = options?.getStringOrBlank("extra").orEmpty()

    if (appId.isBlank()) {
      promise.reject("E_PANGLE_INVALID_OPTIONS", "Missing Pangle appId")
      return
    }
    if (slotId.isBlank()) {
      promise.reject("E_PANGLE_INVALID_OPTIONS", "Missing Pangle slotId")
      return
    }
    // A second call during a request is rejected, not queued. The first request keeps its promise.
    if (activePromise != null) {
      promise.reject("E_PANGLE_BUSY", "Another rewarded ad request is already in progress")
      return
    }

    // Must be set before initialization and loading, because their failure paths and
    // loadRewardedAd settle the request through these fields instead of taking the promise as an
    // argument.
    activePromise = promise
    activeRequest = RewardRequest(
      appId = appId,
      slotId = slotId,
      userId = userId,
      extra = extra,
    )

    // consumeCachedAd empties the cache before the Activity check. If no Activity is available,
    // the preloaded ad is dropped, not kept for later.
    val cachedAd = consumeCachedAd(appId, slotId, userId, extra)
    if (cachedAd != null) {
      val activity = reactContext.currentActivity
      if (activity == null || activity.isFinishing) {
        failActiveRequest("E_PANGLE_ACTIVITY_MISSING", "Unable to resolve current Activity for rewarded ad")
        return
      }
      // "preloaded" is the first event name, which lets JavaScript tell a cached show from a fresh
      // load.
      activeRequest?.eventNames?.add("preloaded")
      // Bridge methods run on the native-modules thread; the ad is shown from the UI thread.
      activity.runOnUiThread { showLoadedRewardedAd(activity, cachedAd) }
      return
    }

    // No onFailed is passed, so init errors reject the show promise through failActiveRequest.
    initializeSdk(appId, onReady = {
      loadRewardedAd()
    })
  }

  /**
   * Never shows an ad. It resolves loaded/fromCache when an ad is ready, or loaded false with
   * loading true when another preload or a show is running. In the second case this promise gets
   * no later update.
   */
  @ReactMethod
  fun preloadRewardedAd(options: ReadableMap?, promise: Promise) {
    val appId = options?.getStringOrBlank("appId").orEmpty()
    val slotId = options?.getStringOrBlank("slotId").orEmpty()
    val userId = options?.getStringOrBlank("userId").orEmpty()
    val extra = options?.getStringOrBlank("extra").orEmpty()

    if (appId.isBlank()) {
      promise.reject("E_PANGLE_INVALID_OPTIONS", "Missing Pangle appId")
      return
    }
    if (slotId.isBlank()) {
      promise.reject("E_PANGLE_INVALID_OPTIONS", "Missing Pangle slotId")
      return
    }
    // Has a side effect: a mismatched or expired cache is cleared here. Preloading with, say, a
    // different userId drops the old ad before loading a new one.
    if (hasValidCachedAd(appId, slotId, userId, extra)) {
      promise.resolve(Arguments.createMap().apply {
        putBoolean("loaded", true)
        putBoolean("fromCache", true)
      })
      return
    }
    if (preloadInProgress || activePromise != null) {
      promise.resolve(Arguments.createMap().apply {
        putBoolean("loaded", false)
        putBoolean("loading", true)
      })
      return
    }

    // Is set before the async init, so calls arriving meanwhile get loading:true. Each failure
    // path below and in loadPreloadedRewardedAd resets it.
    preloadInProgress = true
    initializeSdk(
      appId = appId,
      onReady = {
        loadPreloadedRewardedAd(appId, slotId, userId, extra, promise)
      },
      onFailed = { code, message, nativeCode, throwable ->
        preloadInProgress = false
        promise.reject(code, nativeCode?.let { "$message ($it)" } ?: message, throwable)
      },
    )
  }

  /**
   * Has three outcomes. It reports a conflict when another appId already succeeded, or calls
   * onReady at once when started with this appId. Otherwise it runs init and start and calls
   * onReady from the success callback. Failures go to onFailed if one is given, otherwise to the
   * active show request.
   */
  private fun initializeSdk(
    appId: String,
    onReady: () -> Unit,
    onFailed: ((String, String, Int?, Throwable?) -> Unit)? = null,
  ) {
    val currentInitializedAppId = initializedAppId
    if (!currentInitializedAppId.isNullOrBlank() && currentInitializedAppId != appId) {
      val message = "Pangle SDK has already been initialized with another appId"
      // onFailed?.invoke(...) yields Unit when a callback exists and null when it does not. The
      // elvis therefore runs failActiveRequest only when no callback was passed.
      onFailed?.invoke("E_PANGLE_INIT_CONFLICT", message, null, null)
        ?: failActiveRequest("E_PANGLE_INIT_CONFLICT", message)
      return
    }

    // If no start has succeeded, initializedAppId is still null and this falls through to init
    // again. A later call can therefore retry after a failed start.
    if (TTAdSdk.isInitSuccess() && currentInitializedAppId == appId) {
      onReady()
      return
    }

    // Mediation is enabled here, and each AdSlot built below carries a MediationAdSlot from
    // buildMediationAdSlot.
    val config = TTAdConfig.Builder()
      .appId(appId)
      .appName("Dreamato")
      .paid(false)
      .debug(false)
      .allowShowNotify(false)
      .supportMultiProcess(false)
      .useMediation(true)
      .directDownloadNetworkType(4, 5, 6)
      .build()

    try {
      Log.i(TAG, "init_start appId=$appId useMediation=true")
      TTAdSdk.init(reactContext.applicationContext, config)
      // onReady runs from this callback, not right after start returns, so loading waits for the
      // SDK to report success.
      TTAdSdk.start(object : TTAdSdk.Callback {
        override fun success() {
          initializedAppId = appId
          Log.i(TAG, "init_success appId=$appId useMediation=true")
          onReady()
        }

        override fun fail(code: Int, msg: String?) {
          val message = msg ?: "Pangle SDK initialization failed"
          Log.w(TAG, "init_failed appId=$appId code=$code message=$message useMediation=true")
          onFailed?.invoke("E_PANGLE_INIT_FAILED", message, code, null)
            ?: failActiveRequest("E_PANGLE_INIT_FAILED", message, code)
        }
      })
    } catch (throwable: Throwable) {
      // A synchronous throw from init or start is reported like a fail callback, but with the
      // throwable and no native code.
      val message = throwable.message ?: "Pangle SDK initialization failed"
      Log.w(TAG, "init_exception appId=$appId message=$message useMediation=true", throwable)
      onFailed?.invoke("E_PANGLE_INIT_FAILED", message, null, throwable)
        ?: failActiveRequest("E_PANGLE_INIT_FAILED", message, throwable = throwable)
    }
  }

  /**
   * Returns silently when no request is active, for example after an init failure has already
   * rejected it. The current Activity is used both to create the loader and to show the ad.
   */
  private fun loadRewardedAd() {
    val request = activeRequest ?: return
    val activity = reactContext.currentActivity
    if (activity == null || activity.isFinishing) {
      failActiveRequest("E_PANGLE_ACTIVITY_MISSING", "Unable to resolve current Activity for rewarded ad")
      return
    }

    val mediationAdSlot = buildMediationAdSlot(request.extra)
    Log.i(
      TAG,
      "load_start appId=${request.appId} slotId=${request.slotId} mediationSlot=true adnDetailEnabled=${isAdnLoadErrorDetailEnabled()} extraPresent=${request.extra.isNotBlank()} extraLength=${request.extra.length}",
    )

    // Uses the same reward name and amount as buildMediationAdSlot and the preload slot.
    val adSlot = AdSlot.Builder()
      .setCodeId(request.slotId)
      .setUserID(request.userId)
      .setMediaExtra(request.extra)
      .setRewardName("green_vip_duration")
      .setRewardAmount(1)
      .setOrientation(1)
      .setAdLoadType(TTAdLoadType.LOAD)
      .setMediationAdSlot(mediationAdSlot)
      .build()

    try {
      TTAdSdk.getAdManager()
        .createAdNative(activity)
        .loadRewardVideoAd(
          adSlot,
          object : TTAdNative.RewardVideoAdListener {
            // The no-argument cached callback is ignored. The ad arrives through the two callbacks
            // that carry it.
            override fun onRewardVideoCached() = Unit

            // This callback and onRewardVideoCached(ad) both try to show the ad. The shown flag
            // makes the second call a no-op. A null ad is ignored, and the request stays pending
            // until another callback settles it.
            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
              if (ad != null) {
                Log.i(TAG, "load_success slotId=${request.slotId} callback=onRewardVideoAdLoad mediationSlot=true")
                showLoadedRewardedAd(activity, ad)
              }
            }

            override fun onError(code: Int, message: String?) {
              Log.w(TAG, "load_failed slotId=${request.slotId} code=$code message=${message ?: ""} mediationSlot=true")
              failActiveRequest("E_PANGLE_LOAD_FAILED", message ?: "Pangle rewarded ad failed to load", code)
            }

            override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
              if (ad != null) {
                Log.i(TAG, "load_success slotId=${request.slotId} callback=onRewardVideoCached mediationSlot=true")
                showLoadedRewardedAd(activity, ad)
              }
            }
          },
        )
    } catch (throwable: Throwable) {
      Log.w(TAG, "load_exception slotId=${request.slotId} message=${throwable.message ?: ""} mediationSlot=true", throwable)
      failActiveRequest(
        "E_PANGLE_LOAD_FAILED",
        throwable.message ?: "Pangle rewarded ad failed to load",
        throwable = throwable,
      )
    }
  }

  /**
   * Loads an ad into the cache instead of showing it. The promise is passed in explicitly, so
   * activePromise and activeRequest are never touched here.
   */
  private fun loadPreloadedRewardedAd(
    appId: String,
    slotId: String,
    userId: String,
    extra: String,
    promise: Promise,
  ) {
    val activity = reactContext.currentActivity
    if (activity == null || activity.isFinishing) {
      preloadInProgress = false
      promise.reject("E_PANGLE_ACTIVITY_MISSING", "Unable to resolve current Activity for rewarded ad")
      return
    }

    val mediationAdSlot = buildMediationAdSlot(extra)
    Log.i(
      TAG,
      "preload_start appId=$appId slotId=$slotId mediationSlot=true adnDetailEnabled=${isAdnLoadErrorDetailEnabled()} extraPresent=${extra.isNotBlank()} extraLength=${extra.length}",
    )

    val adSlot = AdSlot.Builder()
      .setCodeId(slotId)
      .setUserID(userId)
      .setMediaExtra(extra)
      .setRewardName("green_vip_duration")
      .setRewardAmount(1)
      .setOrientation(1)
      .setAdLoadType(TTAdLoadType.LOAD)
      .setMediationAdSlot(mediationAdSlot)
      .build()

    // Is shared by finishPreload and onError, so the promise settles once even if both load
    // callbacks fire or an error follows a success.
    var resolved = false

    // Caches the first loaded ad and settles the promise only once.
    fun finishPreload(ad: TTRewardVideoAd?) {
      if (resolved || ad == null) return
      resolved = true
      // Replaces the cache key with this call's parameters, and the time-to-live starts now.
      cachedAd = ad
      cachedAppId = appId
      cachedSlotId = slotId
      cachedUserId = userId
      cachedExtra = extra
      cachedLoadedAtMs = System.currentTimeMillis()
      preloadInProgress = false
      Log.i(TAG, "preload_success slotId=$slotId mediationSlot=true")
      promise.resolve(Arguments.createMap().apply {
        putBoolean("loaded", true)
        putBoolean("fromCache", false)
      })
    }

    try {
      TTAdSdk.getAdManager()
        .createAdNative(activity)
        .loadRewardVideoAd(
          adSlot,
          object : TTAdNative.RewardVideoAdListener {
            override fun onRewardVideoCached() = Unit

            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
              finishPreload(ad)
            }

            override fun onError(code: Int, message: String?) {
              if (resolved) return
              resolved = true
              // Clears the cache, releases the preload flag and rejects; the preload error carries
              // no native code in its message.
              clearCachedAd()
              preloadInProgress = false
              Log.w(TAG, "preload_failed slotId=$slotId code=$code message=${message ?: ""} mediationSlot=true")
              promise.reject("E_PANGLE_LOAD_FAILED", message ?: "Pangle rewarded ad failed to preload")
            }

            override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
              finishPreload(ad)
            }
          },
        )
    } catch (throwable: Throwable) {
      // A synchronous throw rejects directly without setting resolved.
      preloadInProgress = false
      Log.w(TAG, "preload_exception slotId=$slotId message=${throwable.message ?: ""} mediationSlot=true", throwable)
      promise.reject("E_PANGLE_LOAD_FAILED", throwable.message ?: "Pangle rewarded ad failed to preload", throwable)
    }
  }

  /**
   * Works on the request active at call time. Each listener callback writes to that captured
   * object. After finishActiveRequest detaches it, later events no longer reach JavaScript.
   */
  internal fun showLoadedRewardedAd(
    activity: Activity,
    ad: TTRewardVideoAd,
  ) {
    val current = activeRequest ?: return
    // Example: when onRewardVideoAdLoad and then onRewardVideoCached deliver the same load, the
    // second call returns here.
    if (current.shown) return
    current.shown = true

    // The listener is attached before showRewardVideoAd, so events from the start of playback
    // reach it.
    ad.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
      override fun onAdShow() {
        current.eventNames.add("ad_show")
        Log.i(TAG, "event=ad_show slotId=${current.slotId} mediationSlot=true")
      }

      override fun onAdVideoBarClick() {
        current.clicked = true
        current.eventNames.add("ad_click")
        Log.i(TAG, "event=ad_click slotId=${current.slotId} mediationSlot=true")
      }

      // Closing is the only place a successful show resolves. Everything gathered by the earlier
      // callbacks goes into the response.
      override fun onAdClose() {
        current.closed = true
        current.eventNames.add("ad_close")
        Log.i(
          TAG,
          "event=ad_close slotId=${current.slotId} rewarded=${current.rewarded} verify=${current.verify} playbackFinished=${current.playbackFinished} mediationSlot=true",
        )
        finishActiveRequest()
      }

      override fun onVideoComplete() {
        current.playbackFinished = true
        current.eventNames.add("video_complete")
        Log.i(TAG, "event=video_complete slotId=${current.slotId} mediationSlot=true")
      }

      override fun onVideoError() {
        current.videoError = true
        current.eventNames.add("video_error")
        Log.w(TAG, "event=video_error slotId=${current.slotId} mediationSlot=true")
      }

      override fun onRewardVerify(
        rewardVerify: Boolean,
        rewardAmount: Int,
        rewardName: String?,
        errorCode: Int,
        errorMsg: String?,
      ) {
        // rewarded and verify always take the same value. If onRewardArrived fires later, it
        // overwrites both, so the last reward callback decides.
        current.rewarded = rewardVerify
        current.verify = rewardVerify
        current.rewardAmount = rewardAmount
        current.rewardName = rewardName.orEmpty()
        // An error message is stored only when non-blank and is never reset. A later blank message
        // cannot erase an earlier one.
        if (!errorMsg.isNullOrBlank()) {
          current.rewardServerError = errorMsg
        }
        current.eventNames.add("reward_verify")
        Log.i(
          TAG,
          "event=reward_verify slotId=${current.slotId} rewardVerify=$rewardVerify rewardAmount=$rewardAmount rewardName=${rewardName.orEmpty()} errorCode=$errorCode errorMsg=${errorMsg.orEmpty()} mediationSlot=true",
        )
      }

      override fun onSkippedVideo() {
        current.skipped = true
        current.eventNames.add("video_skipped")
        Log.i(TAG, "event=video_skipped slotId=${current.slotId} mediationSlot=true")
      }

      override fun onRewardArrived(
        isRewardValid: Boolean,
        rewardType: Int,
        extraInfo: Bundle?,
      ) {
        current.rewarded = isRewardValid
        current.verify = isRewardValid
        current.rewardType = rewardType
        if (!isRewardValid) {
          // The server error is read from extraInfo only when the reward is not valid.
          val serverError = extraInfo?.getString("reward_extra_key_error_msg")
          if (!serverError.isNullOrBlank()) {
            current.rewardServerError = serverError
          }
        }
        current.eventNames.add("reward_arrived")
        Log.i(
          TAG,
          "event=reward_arrived slotId=${current.slotId} isRewardValid=$isRewardValid rewardType=$rewardType serverError=${current.rewardServerError.orEmpty()} mediationSlot=true",
        )
      }
    })

    try {
      Log.i(TAG, "show_start slotId=${current.slotId} mediationSlot=true")
      // If showing throws, the request is rejected with E_PANGLE_SHOW_FAILED instead of waiting
      // for a close that will not come.
      ad.showRewardVideoAd(activity)
    } catch (throwable: Throwable) {
      Log.w(TAG, "show_failed slotId=${current.slotId} message=${throwable.message ?: ""} mediationSlot=true", throwable)
      failActiveRequest(
        "E_PANGLE_SHOW_FAILED",
        throwable.message ?: "Pangle rewarded ad failed to show",
        throwable = throwable,
      )
    }
  }

  /**
   * Passes the caller's extra string both here, as an extra object, and on the AdSlot as media
   * extra.
   */
  private fun buildMediationAdSlot(extra: String): MediationAdSlot {
    val builder = MediationAdSlot.Builder()
      .setRewardName("green_vip_duration")
      .setRewardAmount(1)
      .setExtraObject("gromoreExtra", extra)
    if (isAdnLoadErrorDetailEnabled()) {
      builder.setExtraObject("show_adn_load_error_detail", true)
    }
    return builder.build()
  }

  private fun isAdnLoadErrorDetailEnabled(): Boolean {
    return false
  }

  /**
   * Returns without resolving if either active field is already null. Event names are copied in
   * the order they were recorded.
   */
  internal fun finishActiveRequest() {
    val promise = activePromise ?: return
    val request = activeRequest ?: return

    val eventNames = Arguments.createArray()
    request.eventNames.forEach(eventNames::pushString)

    val response = Arguments.createMap()
    response.putString("slotId", request.slotId)
    response.putString("userId", request.userId)
    response.putBoolean("rewarded", request.rewarded)
    response.putBoolean("verify", request.verify)
    response.putBoolean("playbackFinished", request.playbackFinished)
    // A null rewardServerError reaches JavaScript as null, not as an empty string.
    response.putString("rewardServerError", request.rewardServerError)
    response.putArray("eventNames", eventNames)
    response.putBoolean("clicked", request.clicked)
    // The JavaScript key skipClicked carries the skipped flag.
    response.putBoolean("skipClicked", request.skipped)
    response.putBoolean("videoError", request.videoError)
    response.putString("rewardName", request.rewardName)
    response.putInt("rewardAmount", request.rewardAmount)
    response.putInt("rewardType", request.rewardType)

    // The fields are cleared before resolving, so by the time JavaScript gets the result a new
    // showRewardedAd call is no longer treated as busy.
    clearActiveRequest()
    promise.resolve(response)
  }

  /**
   * Clears the active request even when no promise is held. A native code is appended to the
   * message, as in "Pangle rewarded ad failed to load (20001)".
   */
  private fun failActiveRequest(
    code: String,
    message: String,
    nativeCode: Int? = null,
    throwable: Throwable? = null,
  ) {
    // The promise is captured before clearActiveRequest nulls the field.
    val promise = activePromise
    clearActiveRequest()
    if (promise == null) return
    promise.reject(code, nativeCode?.let { "$message ($it)" } ?: message, throwable)
  }

  private fun clearActiveRequest() {
    activePromise = null
    activeRequest = null
  }

  /**
   * Not read-only: a cache whose key differs in any of the four exact-match strings, or that has
   * expired, is cleared before false is returned. Example: with an ad cached for userId "a", a
   * check for "b" empties the cache.
   */
  private fun hasValidCachedAd(
    appId: String,
    slotId: String,
    userId: String,
    extra: String,
  ): Boolean {
    if (cachedAd == null || cachedAppId != appId || cachedSlotId != slotId || cachedUserId != userId || cachedExtra != extra) {
      clearCachedAd()
      return false
    }
    if (System.currentTimeMillis() - cachedLoadedAtMs > preloadTtlMs) {
      clearCachedAd()
      return false
    }
    return true
  }

  private fun consumeCachedAd(
    appId: String,
    slotId: String,
    userId: String,
    extra: String,
  ): TTRewardVideoAd? {
    // The ad is taken out of the cache, so a preloaded ad is handed out at most once.
    if (!hasValidCachedAd(appId, slotId, userId, extra)) return null
    val ad = cachedAd
    clearCachedAd()
    return ad
  }

  /**
   * Resets the key strings to empty and the load time to 0 along with the ad.
   */
  internal fun clearCachedAd() {
    cachedAd = null
    cachedAppId = ""
    cachedSlotId = ""
    cachedUserId = ""
    cachedExtra = ""
    cachedLoadedAtMs = 0L
  }

  /**
   * Returns the trimmed string, or null when the key is absent, holds null, or reading it as a
   * string throws. Callers apply orEmpty, so a whitespace-only appId ends up blank and is
   * rejected.
   */
  private fun ReadableMap.getStringOrBlank(key: String): String? {
    if (!hasKey(key) || isNull(key)) return null
    return try {
      getString(key)?.trim()
    } catch (_: Throwable) {
      null
    }
  }

  /**
   * A new RewardRequest is created for each accepted show call. Flags start false, reward fields
   * start at zero or empty, and eventNames grows in callback order until finishActiveRequest
   * copies it into the response.
   */
  internal data class RewardRequest(
    val appId: String,
    val slotId: String,
    val userId: String,
    val extra: String,
    var shown: Boolean = false,
    var closed: Boolean = false,
    var playbackFinished: Boolean = false,
    var rewarded: Boolean = false,
    var verify: Boolean = false,
    var skipped: Boolean = false,
    var videoError: Boolean = false,
    var clicked: Boolean = false,
    var rewardName: String = "",
    var rewardAmount: Int = 0,
    var rewardType: Int = 0,
    var rewardServerError: String? = null,
    val eventNames: MutableList<String> = mutableListOf(),
  )
}
