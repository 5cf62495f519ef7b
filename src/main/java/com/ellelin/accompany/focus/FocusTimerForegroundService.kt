/*
 * Drives one focus timer from a started service. The companion helpers pack every parameter into
 * Intent extras and deliver them through startForegroundService, and onStartCommand dispatches on
 * the action. The Intent that began the current phase is kept as the timer's state, and endAtMs
 * and pausedAtMs decide when the main-thread handler fires expire. On expiry the server call and
 * sound loading run on a single worker thread, then the results are posted back to the main
 * thread. The service stops itself once no timer is set and no player remains.
 */
package com.ellelin.accompany.focus

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.ellelin.accompany.R
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Set in onCreate and cleared in onDestroy. The companion reads it to skip stop and update intents
 * when no instance exists.
 */
@Volatile
internal var serviceActive = false

/**
 * Counts the focus timer down in the foreground while the React side may be asleep. Prepare: at
 * expectedAtMs the task is started on the server (when the server fields are given), the guard
 * starts with it and the running countdown follows. Running: at its end the task is finished on
 * the server, the result audio (or R.raw.focus_success_good) plays, and the result is recorded in
 * FocusTimerPendingStore and emitted through FocusTimerBridge. One timer at a time.
 */
class FocusTimerForegroundService : Service() {
    companion object {
        private const val ACTION_PREPARE = "com.ellelin.accompany.focus.TIMER_PREPARE"
        private const val ACTION_RUNNING = "com.ellelin.accompany.focus.TIMER_RUNNING"
        private const val ACTION_PAUSE = "com.ellelin.accompany.focus.TIMER_PAUSE"
        private const val ACTION_RESULT_AUDIO = "com.ellelin.accompany.focus.TIMER_RESULT_AUDIO"
        private const val ACTION_RESULT_MESSAGE = "com.ellelin.accompany.focus.TIMER_RESULT_MESSAGE"
        private const val CHANNEL_ID = "focus_timer"
        private const val NOTIFICATION_ID = 1103
        private val JSON = "application/json; charset=utf-8".toMediaType()
        /**
         * One client shared by every instance; callTimeout caps each whole call, so a worker task
         * waits at most 15 s per request.
         */
        private val http = OkHttpClient.Builder().callTimeout(15, TimeUnit.SECONDS).build()

        fun startPrepare(
            context: Context, sessionId: String, expectedAtMs: Long, apiBaseUrl: String, token: String,
            userId: String, soulId: String, deviceId: String, target: String, targetId: String,
            durationMinutes: Int, focusMode: Int, focusGroupId: String, timerMode: String, sound: String,
        ) = send(context, ACTION_PREPARE, true) {
            // expectedAtMs is the absolute wall-clock end of the prepare phase; begin uses it as
            // endAtMs directly.
            putExtra("sessionId", sessionId).putExtra("expectedAtMs", expectedAtMs)
            putServer(apiBaseUrl, token, userId, soulId, deviceId, target, targetId)
            putExtra("durationMinutes", durationMinutes).putExtra("focusMode", focusMode)
            putExtra("focusGroupId", focusGroupId).putExtra("timerMode", timerMode).putExtra("sound", sound)
        }

        fun startRunning(
            context: Context, taskId: String, startedAtMs: Long, durationSeconds: Int, completionMode: String,
            apiBaseUrl: String, token: String, userId: String, soulId: String, deviceId: String,
            target: String, targetId: String,
        ) = send(context, ACTION_RUNNING, true) {
            putExtra("taskId", taskId).putExtra("startedAtMs", startedAtMs)
            // The completion mode travels under the same timerMode key as the prepare path uses,
            // so the expiry handlers read one key for both phases.
            putExtra("durationSeconds", durationSeconds).putExtra("timerMode", completionMode)
            putServer(apiBaseUrl, token, userId, soulId, deviceId, target, targetId)
        }

        // Pausing stops the countdown; it resumes on setPaused(false) or by itself at resumeAtMs.
        fun setPaused(context: Context, paused: Boolean, resumeAtMs: Long = 0L) =
            send(context, ACTION_PAUSE, false) { putExtra("paused", paused).putExtra("resumeAtMs", resumeAtMs) }

        // Played at the end of that task instead of the built-in sound; token is sent as Authorization.
        fun setRunningResultAudio(context: Context, taskId: String, audioUrl: String, token: String) =
            send(context, ACTION_RESULT_AUDIO, false) {
                putExtra("taskId", taskId).putExtra("audioUrl", audioUrl).putExtra("token", token)
            }

        // Shown on the mini overlay when that task ends.
        fun setRunningResultMessage(context: Context, taskId: String, message: String) =
            send(context, ACTION_RESULT_MESSAGE, false) { putExtra("taskId", taskId).putExtra("message", message) }

        fun stop(context: Context) {
            // Skipped when no instance exists, so stopping never creates a service.
            if (serviceActive) context.stopService(Intent(context, FocusTimerForegroundService::class.java))
        }

        /**
         * Shared by both start paths, so post finds the server fields under the same keys in
         * either phase.
         */
        private fun Intent.putServer(
            apiBaseUrl: String, token: String, userId: String, soulId: String, deviceId: String,
            target: String, targetId: String,
        ) {
            putExtra("apiBaseUrl", apiBaseUrl).putExtra("token", token).putExtra("userId", userId)
            putExtra("soulId", soulId).putExtra("deviceId", deviceId)
            putExtra("target", target).putExtra("targetId", targetId)
        }

        // Updates go only to a timer that is counting; starting one may create the service.
        private fun send(context: Context, action: String, start: Boolean, extras: Intent.() -> Unit) {
            // Updates return early with no instance; otherwise a new service would be created,
            // find no timer and stop again.
            if (!start && !serviceActive) return
            val intent = Intent(context, FocusTimerForegroundService::class.java).setAction(action).apply(extras)
            // Every intent goes through startForegroundService, so onStartCommand calls
            // startForeground first on each delivery.
            ContextCompat.startForegroundService(context, intent)
        }
    }

    /**
     * expire, autoResume and the worker's results all run on the main looper, so the fields below
     * are changed only there.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Single thread, so the server calls and sound preparation of consecutive expiries run one
     * after another.
     */
    private val worker = Executors.newSingleThreadExecutor()
    /**
     * Null when idle. Its action tells prepare from running, and its extras feed the server calls
     * and events.
     */
    private var timer: Intent? = null
    /**
     * Absolute wall-clock end in ms; for a running timer startedAtMs plus durationSeconds*1000,
     * moved later by each pause.
     */
    private var endAtMs = 0L
    /**
     * 0 means not paused; otherwise the time the current pause began.
     */
    private var pausedAtMs = 0L
    private var resultAudioUrl = ""
    private var resultAudioToken = ""
    private var resultMessage = ""
    private var player: MediaPlayer? = null
    /**
     * Kept as fields so removeCallbacks cancels exactly these posts.
     */
    private val expire = Runnable { onExpired() }
    private val autoResume = Runnable { resume() }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        serviceActive = true
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Comes first so every delivery, even one that is ignored, puts the service in the
        // foreground in time.
        startForeground(NOTIFICATION_ID, buildNotification())
        val action = intent?.action
        // Pause and result updates apply only to the running phase; during prepare they are
        // dropped.
        val running = timer?.action == ACTION_RUNNING
        when (action) {
            // A new start replaces any current timer without expiring it, so the replaced timer's
            // result is never reported.
            ACTION_PREPARE, ACTION_RUNNING -> begin(intent)
            ACTION_PAUSE -> if (running) {
                if (intent.getBooleanExtra("paused", false)) pause(intent.getLongExtra("resumeAtMs", 0L)) else resume()
            }
            // sameTask makes updates meant for an earlier task, arriving after a new one began,
            // have no effect.
            ACTION_RESULT_AUDIO -> if (running && sameTask(intent)) {
                resultAudioUrl = intent.getStringExtra("audioUrl").orEmpty()
                resultAudioToken = intent.getStringExtra("token").orEmpty()
            }
            ACTION_RESULT_MESSAGE -> if (running && sameTask(intent)) {
                resultMessage = intent.getStringExtra("message").orEmpty()
            }
        }
        if (timer == null) {
            // Nothing counts (a result sound may still be playing).
            if (player == null) finish()
            // Not sticky: with no timer there is nothing to restore after a kill.
            return START_NOT_STICKY
        }
        // Called again so the notification reflects the state the action just set, such as a new
        // endAtMs after begin.
        startForeground(NOTIFICATION_ID, buildNotification())
        // After a kill the last start is delivered again; its times are absolute, so it goes on.
        return START_REDELIVER_INTENT
    }

    override fun onDestroy() {
        // Cancels a pending expire or autoResume so neither runs after destruction.
        handler.removeCallbacksAndMessages(null)
        // Tasks already submitted still run; no new ones are accepted.
        worker.shutdown()
        player?.release()
        player = null
        serviceActive = false
        super.onDestroy()
    }

    /**
     * Compared with the current timer's taskId.
     */
    private fun sameTask(intent: Intent) = intent.getStringExtra("taskId") == timer?.getStringExtra("taskId")

    /**
     * Resets every per-timer field so nothing from the previous timer carries over.
     */
    private fun begin(intent: Intent) {
        handler.removeCallbacks(expire)
        handler.removeCallbacks(autoResume)
        timer = intent
        pausedAtMs = 0L
        resultAudioUrl = ""
        resultAudioToken = ""
        resultMessage = ""
        endAtMs = if (intent.action == ACTION_PREPARE) {
            intent.getLongExtra("expectedAtMs", 0L)
        } else {
            // e.g. startedAtMs 1,000,000 with durationSeconds 1500 gives endAtMs 2,500,000.
            intent.getLongExtra("startedAtMs", 0L) + intent.getIntExtra("durationSeconds", 0) * 1_000L
        }
        // A running timer with no duration (counting up) never ends by itself.
        if (intent.action == ACTION_PREPARE || intent.getIntExtra("durationSeconds", 0) > 0) scheduleExpiry()
    }

    private fun scheduleExpiry() {
        // An end already past gives a delay of 0, so a redelivered intent whose end has passed
        // expires at once.
        handler.postDelayed(expire, (endAtMs - System.currentTimeMillis()).coerceAtLeast(0L))
    }

    private fun pause(resumeAtMs: Long) {
        // Only the first pause records a time, so a repeated pause keeps the earlier start and
        // resume adds the whole span.
        if (pausedAtMs == 0L) pausedAtMs = System.currentTimeMillis()
        handler.removeCallbacks(expire)
        handler.removeCallbacks(autoResume)
        val untilResume = resumeAtMs - System.currentTimeMillis()
        // resumeAtMs 0 means no automatic resume; a time already past resumes at once.
        if (resumeAtMs > 0L) handler.postDelayed(autoResume, untilResume.coerceAtLeast(0L))
        FocusMiniOverlayController.onBreakPaused(resumeAtMs)
        startForeground(NOTIFICATION_ID, buildNotification())
    }

    // The time spent paused is added to the end.
    private fun resume() {
        // Resuming when not paused does nothing, so an unpaired resume cannot shift the end or
        // schedule expire twice.
        if (pausedAtMs == 0L) return
        handler.removeCallbacks(autoResume)
        // e.g. paused at 10,000 and resumed at 70,000 moves endAtMs 60,000 ms later.
        endAtMs += System.currentTimeMillis() - pausedAtMs
        pausedAtMs = 0L
        scheduleExpiry()
        FocusMiniOverlayController.onBreakResumed()
        startForeground(NOTIFICATION_ID, buildNotification())
    }

    private fun onExpired() {
        // Cleared before the async work so a repeated expire does nothing and finish may stop the
        // service.
        val ended = timer ?: return
        timer = null
        // Copied to locals because begin may reset the fields before the worker uses them.
        val audioUrl = resultAudioUrl
        val audioToken = resultAudioToken
        val message = resultMessage
        // The server is called off the main thread; the results are handed back to it.
        worker.execute {
            if (ended.action == ACTION_PREPARE) {
                // duration goes in minutes here, while the finish call sends actualDurationSecond
                // in seconds.
                val task = post(ended, "task/start", JSONObject()
                    .put("sessionId", ended.getStringExtra("sessionId"))
                    .put("duration", ended.getIntExtra("durationMinutes", 0))
                    .put("sound", ended.getStringExtra("sound"))
                    .put("timerMode", ended.getStringExtra("timerMode"))
                    .put("focusMode", ended.getIntExtra("focusMode", 0)))
                // A null answer or a missing id gives an empty taskId, which onPrepareExpired
                // treats as not started.
                handler.post { onPrepareExpired(ended, task?.optString("id").orEmpty()) }
            } else {
                // finalized is true only when post returned an answer, meaning the server replied
                // with code 200.
                val finalized = post(ended, "task/finish", JSONObject()
                    .put("id", ended.getStringExtra("taskId"))
                    .put("actualDurationSecond", ended.getIntExtra("durationSeconds", 0))) != null
                val sound = prepareSound(audioUrl, audioToken)
                handler.post { onRunningExpired(ended, finalized, sound, message) }
            }
        }
    }

    private fun onPrepareExpired(ended: Intent, taskId: String) {
        val started = taskId.isNotEmpty()
        // The running phase counts from when the server answer is handled, not from expectedAtMs.
        val startedAtMs = if (started) System.currentTimeMillis() else 0L
        // e.g. durationMinutes 25 gives 1500 seconds.
        val durationSeconds = if (started) ended.getIntExtra("durationMinutes", 0) * 60 else 0
        val sessionId = ended.getStringExtra("sessionId").orEmpty()
        val timerMode = ended.getStringExtra("timerMode")
        val target = ended.getStringExtra("target")
        val targetId = ended.getStringExtra("targetId")
        // Recorded as well as emitted, since the bridge drops the event when no React context is
        // bound.
        FocusTimerPendingStore.markPrepareExpired(
            this, sessionId, taskId, startedAtMs, durationSeconds, timerMode, target, targetId
        )
        FocusTimerBridge.emitPrepareExpired(sessionId, taskId, startedAtMs, durationSeconds, timerMode, target, targetId)
        // With no task the phase ends here; timer is already null, so finish stops the service.
        if (!started) {
            finish()
            return
        }
        // The task began here, so its guard and its countdown begin here too.
        val focusMode = ended.getIntExtra("focusMode", 0)
        if (focusMode > 0) FocusGuardForegroundService.start(this, focusMode, ended.getStringExtra("focusGroupId").orEmpty())
        // The copied intent keeps the server fields and target from prepare, so the later finish
        // call goes to the same server.
        begin(Intent(ended).setAction(ACTION_RUNNING)
            .putExtra("taskId", taskId).putExtra("startedAtMs", startedAtMs).putExtra("durationSeconds", durationSeconds))
        startForeground(NOTIFICATION_ID, buildNotification())
    }

    private fun onRunningExpired(ended: Intent, finalized: Boolean, sound: MediaPlayer?, message: String) {
        // Held so finish and onDestroy can release it.
        player = sound
        // The service stays up until the sound completes, then finish stops it.
        sound?.setOnCompletionListener { finish() }
        // A start that throws counts as not played.
        val audioPlayed = sound != null && runCatching { sound.start() }.isSuccess
        FocusMiniOverlayController.onRunningExpired(message)
        val taskId = ended.getStringExtra("taskId").orEmpty()
        val startedAtMs = ended.getLongExtra("startedAtMs", 0L)
        val durationSeconds = ended.getIntExtra("durationSeconds", 0)
        val timerMode = ended.getStringExtra("timerMode")
        val target = ended.getStringExtra("target")
        val targetId = ended.getStringExtra("targetId")
        FocusTimerPendingStore.markRunningExpired(
            this, taskId, audioPlayed, finalized, startedAtMs, durationSeconds, timerMode, target, targetId
        )
        FocusTimerBridge.emitRunningExpired(
            taskId, audioPlayed, finalized, startedAtMs, durationSeconds, timerMode, target, targetId
        )
        // With no sound playing, nothing else would stop the service.
        if (!audioPlayed) finish()
    }

    // The result audio, or the built-in sound when there is none or it can't be played; the
    // service ends when the sound does.
    private fun prepareSound(audioUrl: String, token: String): MediaPlayer? {
        // Prepared synchronously on the worker thread; any failure in setup or prepare falls back
        // to the built-in sound.
        val remote = audioUrl.takeIf { it.isNotEmpty() }?.let { url ->
            runCatching {
                MediaPlayer().apply {
                    // The token goes in as it is, without a scheme prefix, the same way post sends
                    // it.
                    val headers = if (token.isEmpty()) emptyMap() else mapOf("Authorization" to token)
                    setDataSource(this@FocusTimerForegroundService, Uri.parse(url), headers)
                    prepare()
                }
            }.getOrNull()
        }
        return remote ?: runCatching { MediaPlayer.create(this, R.raw.focus_success_good) }.getOrNull()
    }

    private fun finish() {
        // Does nothing while a timer is set, so a sound completing after a new timer began leaves
        // the service running.
        if (timer != null) return
        player?.release()
        player = null
        // Removes the notification as well as leaving the foreground.
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
    }

    /**
     * POSTs the JSON to the server the timer was given, with the task's fields and the token as
     * Authorization. Gives the answer's data, or null when the fields are missing or the call fails.
     */
    private fun post(timer: Intent, path: String, body: JSONObject): JSONObject? {
        val apiBaseUrl = timer.getStringExtra("apiBaseUrl").orEmpty()
        val token = timer.getStringExtra("token").orEmpty()
        val soulId = timer.getStringExtra("soulId").orEmpty()
        // Without these no request is made, and the caller sees null exactly as for a failed call.
        if (apiBaseUrl.isBlank() || token.isBlank() || soulId.isBlank()) return null
        // These keys overwrite any same-named keys already in body.
        for (key in listOf("userId", "soulId", "deviceId", "target", "targetId")) {
            body.put(key, timer.getStringExtra(key).orEmpty())
        }
        val request = Request.Builder()
            .url(apiBaseUrl.trimEnd('/') + "/" + path)
            .header("Authorization", token)
            .post(body.toString().toRequestBody(JSON))
            .build()
        return runCatching {
            http.newCall(request).execute().use { response ->
                val answer = JSONObject(response.body?.string().orEmpty())
                // A code 200 answer without a data object still yields an empty object, so callers
                // see success; any other code, or an unparsable body, gives null.
                if (answer.optInt("code") == 200) answer.optJSONObject("data") ?: JSONObject() else null
            }
        }.getOrNull()
    }

    private fun buildNotification(): Notification {
        // Re-creating a channel with the same id does not add a second channel, so doing this on
        // every build adds none.
        NotificationManagerCompat.from(this).createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_LOW).setName("专注计时").build()
        )
        // Null when the package has no launch activity; the notification then has no tap action.
        val open = packageManager.getLaunchIntentForPackage(packageName)?.let {
            PendingIntent.getActivity(this, 0, it, PendingIntent.FLAG_IMMUTABLE)
        }
        // A countdown is shown only for prepare or for a running timer with a positive duration; a
        // count-up timer shows no time.
        val counting = timer?.let { it.action == ACTION_PREPARE || it.getIntExtra("durationSeconds", 0) > 0 } == true
        val text = when {
            timer?.action == ACTION_PREPARE -> "即将开始专注"
            pausedAtMs > 0L -> "休息中"
            else -> "专注进行中"
        }
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_lock_idle_alarm)
            .setContentTitle("番茄专注")
            .setContentText(text)
            .setContentIntent(open)
            .setOngoing(true)
            // A countdown to the end while counting.
            .setUsesChronometer(counting && pausedAtMs == 0L)
            .setChronometerCountDown(true)
            .setWhen(endAtMs)
            .setShowWhen(counting && pausedAtMs == 0L)
            .build()
    }
}
