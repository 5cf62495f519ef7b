/*
 * Stores the guard's state (active flag, mode, group id and break end time) in private preferences
 * before each service start. The service reads its orders from that storage, and the intent's
 * action only picks start, pause or resume. The companion functions are the entry points, and
 * onStartCommand turns them into FocusGuardController calls. onTaskRemoved and onDestroy set a
 * one-second alarm to the restart receiver while the active flag is still set. For that reason,
 * stop must clear the storage before it stops the service, or the alarm would bring the service
 * back.
 */
package com.ellelin.accompany.focus

import android.app.AlarmManager
import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder
import android.os.SystemClock
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

/**
 * Keeps focus mode's guard running in the foreground: it drives FocusGuardController, hands it
 * screen-off and unlock, and keeps the guard's state so that FocusGuardRestartReceiver can bring it
 * back (GUARD_RESTORE) when the service is killed while focus is on.
 */
class FocusGuardForegroundService : Service() {
    companion object {
        const val ACTION_RESTORE = "com.ellelin.accompany.focus.GUARD_RESTORE"
        private const val ACTION_START = "com.ellelin.accompany.focus.GUARD_START"
        private const val ACTION_PAUSE = "com.ellelin.accompany.focus.GUARD_PAUSE"
        private const val ACTION_RESUME = "com.ellelin.accompany.focus.GUARD_RESUME"
        private const val EXTRA_SECONDS = "seconds"
        private const val PREF_NAME = "rn_focus_guard"
        private const val KEY_ACTIVE = "active"
        private const val KEY_MODE = "mode"
        private const val KEY_GROUP_ID = "group_id"
        private const val KEY_BREAK_END_AT = "break_end_at"
        private const val CHANNEL_ID = "focus_guard"
        private const val NOTIFICATION_ID = 1102
        /**
         * The delay after the service goes away before the restart alarm fires.
         */
        private const val RESTORE_DELAY_MS = 1_000L

        fun start(context: Context, mode: Int, groupId: String) {
            // A break end of 0 means no break. The state is saved before the intent is sent, so
            // the service finds it even after a restart.
            save(context, mode, groupId, 0L)
            send(context, ACTION_START)
        }

        fun stop(context: Context) {
            // Cleared first, so onDestroy sees focus ended and schedules no restore.
            prefs(context).edit().clear().apply()
            context.stopService(Intent(context, FocusGuardForegroundService::class.java))
        }

        fun pause(context: Context, mode: Int, groupId: String, seconds: Int) {
            // The break end is a wall-clock time at least one second ahead: 90 seconds saved at
            // time t ends at t + 90000 ms, and 0 or negative seconds count as 1. The raw seconds
            // are also put in the intent.
            save(context, mode, groupId, System.currentTimeMillis() + seconds.coerceAtLeast(1) * 1_000L)
            send(context, ACTION_PAUSE) { putExtra(EXTRA_SECONDS, seconds) }
        }

        fun resume(context: Context, mode: Int, groupId: String) {
            // Resuming clears the saved break end.
            save(context, mode, groupId, 0L)
            send(context, ACTION_RESUME)
        }

        // True from start until stop, across process restarts.
        fun isActive(context: Context): Boolean = prefs(context).getBoolean(KEY_ACTIVE, false)

        fun restoreIfActive(context: Context) {
            // The restore action is sent only while the active flag is set, so a stopped guard
            // stays stopped.
            if (isActive(context)) send(context, ACTION_RESTORE)
        }

        private fun prefs(context: Context) =
            context.applicationContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

        private fun save(context: Context, mode: Int, groupId: String, breakEndAt: Long) {
            // apply writes to disk asynchronously, but the new values are visible at once to the
            // service's reads in the same process.
            prefs(context).edit()
                .putBoolean(KEY_ACTIVE, true)
                .putInt(KEY_MODE, mode)
                .putString(KEY_GROUP_ID, groupId)
                .putLong(KEY_BREAK_END_AT, breakEndAt)
                .apply()
        }

        private fun send(context: Context, action: String, extras: Intent.() -> Unit = {}) {
            val intent = Intent(context, FocusGuardForegroundService::class.java).setAction(action).apply(extras)
            // From the background Android 12+ may refuse; the guard then waits for the app.
            runCatching { ContextCompat.startForegroundService(context, intent) }
        }
    }

    /**
     * False until this service instance has handled its first command. It decides whether a resume
     * can simply end the break or must start the guard first.
     */
    private var guardStarted = false

    /**
     * Screen events go straight to the controller; the receiver is registered from onCreate until
     * onDestroy.
     */
    private val screenReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                Intent.ACTION_SCREEN_OFF -> FocusGuardController.onScreenOff()
                Intent.ACTION_USER_PRESENT -> FocusGuardController.onUserPresent()
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        val filter = IntentFilter(Intent.ACTION_SCREEN_OFF).apply { addAction(Intent.ACTION_USER_PRESENT) }
        // Screen-off and user-present are system broadcasts, so they still reach a receiver that
        // is not exported.
        ContextCompat.registerReceiver(this, screenReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Entering the foreground comes first on every command, even one that is about to stop,
        // because a service started with startForegroundService must call startForeground
        // promptly.
        startForeground(NOTIFICATION_ID, buildNotification())
        // A command that arrives after stop cleared the state, such as a late restore, ends here.
        if (!isActive(this)) {
            stopSelf()
            return START_NOT_STICKY
        }
        val prefs = prefs(this)
        val mode = prefs.getInt(KEY_MODE, 0)
        val groupId = prefs.getString(KEY_GROUP_ID, "").orEmpty()
        when (intent?.action) {
            // The pause uses the requested seconds; a missing extra gives 0.
            ACTION_PAUSE -> FocusGuardController.startBreak(this, mode, groupId, intent.getIntExtra(EXTRA_SECONDS, 0))
            ACTION_RESUME -> if (guardStarted) {
                FocusGuardController.resumeFromBreak()
            } else {
                FocusGuardController.start(this, mode, groupId)
            }
            // Start, restore, or a restart by the system: a break still running goes on.
            else -> {
                FocusGuardController.start(this, mode, groupId)
                // The remaining break is rounded up to whole seconds, so 1500 ms left resumes a
                // 2-second break. A break that has already ended (0 or less left) is not resumed.
                val breakLeftMs = prefs.getLong(KEY_BREAK_END_AT, 0L) - System.currentTimeMillis()
                if (breakLeftMs > 0L) {
                    FocusGuardController.startBreak(this, mode, groupId, ((breakLeftMs + 999) / 1_000).toInt())
                }
            }
        }
        guardStarted = true
        // START_STICKY lets the system recreate the service with a null intent, which falls to the
        // else branch and restarts the guard from storage.
        return START_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        // Swiping the app away sets the restore alarm while focus is still active.
        scheduleRestoreIfActive()
    }

    override fun onDestroy() {
        // The receiver is unregistered and the guard stopped before the restore check. That check
        // sets the alarm again only if stop has not cleared the active flag.
        unregisterReceiver(screenReceiver)
        FocusGuardController.stop()
        scheduleRestoreIfActive()
        super.onDestroy()
    }

    private fun scheduleRestoreIfActive() {
        if (!isActive(this)) return
        // An explicit broadcast to the app's own restart receiver, carrying the restore action.
        val restore = Intent(ACTION_RESTORE).setClass(this, FocusGuardRestartReceiver::class.java)
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so scheduling again
        // replaces the pending alarm instead of adding another.
        val pending = PendingIntent.getBroadcast(
            this, 0, restore, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val alarms = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // The elapsed-realtime wakeup alarm can fire while the device sleeps; set is inexact, so
        // delivery may come later than one second.
        alarms.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + RESTORE_DELAY_MS, pending)
    }

    private fun buildNotification(): Notification {
        // Creating a channel that already exists leaves it as it is; low importance means the
        // notification makes no sound.
        NotificationManagerCompat.from(this).createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_LOW).setName("专注守护").build()
        )
        // Tapping the notification opens the app's launch activity; if there is no launch intent,
        // the tap does nothing.
        val open = packageManager.getLaunchIntentForPackage(packageName)?.let {
            PendingIntent.getActivity(this, 0, it, PendingIntent.FLAG_IMMUTABLE)
        }
        // The notification is ongoing, so the user cannot swipe it away while the guard runs.
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_lock_idle_lock)
            .setContentTitle("专注模式进行中")
            .setContentText("不在允许范围内的应用会被遮挡")
            .setContentIntent(open)
            .setOngoing(true)
            .build()
    }
}
