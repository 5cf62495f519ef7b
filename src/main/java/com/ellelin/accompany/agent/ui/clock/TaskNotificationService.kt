/*
 * Keeps one foreground notification, id 1001, and rewrites it from local broadcasts while the
 * service runs. onStartCommand binds default data into the default holder and enters the
 * foreground. The receiver registered in onCreate picks a holder by data_type, binds the
 * serialized data through that holder's binder and posts the notification under the same id, so
 * each update replaces it. The remove action stops the service. A partial wake lock and the
 * isRunning flag are held from onCreate to onDestroy.
 */
package com.ellelin.accompany.agent.ui.clock

import alarm.NotificationBinders
import alarm.NotificationHolder
import alarm.TaskDefaultData
import alarm.TaskResultData
import alarm.TaskTimerData
import android.Manifest
import android.app.Notification
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.IBinder
import android.os.PowerManager
import android.widget.RemoteViews
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.ellelin.accompany.agent.R.layout

class TaskNotificationService : Service() {
    /**
     * Holders are created on first use, each with its own RemoteViews layout and binder, and are
     * cleared in onDestroy.
     */
    private var defaultNotificationHolder: NotificationHolder? = null
    var timerNotificationHolder: NotificationHolder? = null
    var resultNotificationHolder: NotificationHolder? = null

    val updateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "com.tomato.task.ACTION_UPDATE_NOTIFICATION" -> {
                    // A missing data_type gives -1, which matches no branch, so the broadcast is
                    // ignored.
                    val type = intent!!.getIntExtra("data_type", -1)
                    val data = intent.getSerializableExtra("data")

                    when (type) {
                        1 -> {
                            val holder = getDefaultNotificationHolder()
                            // For type 1 the data extra must be a TaskDefaultData, and likewise
                            // timer and result data for types 2 and 3; otherwise the cast throws.
                            holder.binder.invoke(holder.service, data as TaskDefaultData)
                            // Every type posts under id 1001, the foreground id, so it replaces
                            // the current notification.
                            postNotification(context!!, holder.notification)
                        }

                        2 -> {
                            if (timerNotificationHolder == null) {
                                timerNotificationHolder = NotificationHolder(
                                    this@TaskNotificationService,
                                    RemoteViews(packageName, layout.agent_notification_task_timer),
                                    NotificationBinders.TIMER
                                )
                            }
                            val holder = timerNotificationHolder!!
                            holder.binder.invoke(holder.service, data as TaskTimerData)
                            postNotification(context!!, holder.notification)
                        }

                        3 -> {
                            if (resultNotificationHolder == null) {
                                resultNotificationHolder = NotificationHolder(
                                    this@TaskNotificationService,
                                    RemoteViews(packageName, layout.agent_notification_task_result),
                                    NotificationBinders.RESULT
                                )
                            }
                            val holder = resultNotificationHolder!!
                            holder.binder.invoke(holder.service, data as TaskResultData)
                            postNotification(context!!, holder.notification)
                        }
                    }
                }

                "com.tomato.task.ACTION_REMOVE_NOTIFICATION" -> {
                    // Stopping leads to onDestroy, which removes the foreground notification.
                    stopSelf()
                }

                else -> {}
            }
        }
    }

    fun postNotification(context: Context, notification: Notification) {
        try {
            // Without POST_NOTIFICATIONS granted, the update is skipped silently; any exception
            // from posting is only logged.
            if (ContextCompat.checkSelfPermission(
                    context, Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                NotificationManagerCompat.from(context).notify(1001, notification)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate() {
        super.onCreate()
        isRunning = true
        acquireWakeLock()
        try {
            // Unregistering first prevents a second registration of the same receiver if onCreate
            // runs again.
            unregisterReceiver(updateReceiver)
        } catch (e: Exception) {
            // the receiver was not registered
        }
        // RECEIVER_NOT_EXPORTED keeps other apps from sending these actions to the receiver.
        ContextCompat.registerReceiver(
            this, updateReceiver, IntentFilter("com.tomato.task.ACTION_UPDATE_NOTIFICATION").apply {
                addAction("com.tomato.task.ACTION_REMOVE_NOTIFICATION")
            }, ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    override fun onBind(intent: Intent?): IBinder? = null
    override fun onDestroy() {
        super.onDestroy()
        try {
            unregisterReceiver(updateReceiver)
        } catch (e: Exception) {
        }
        // Passing true also removes the notification.
        stopForeground(true)
        defaultNotificationHolder = null
        timerNotificationHolder = null
        resultNotificationHolder = null

        isRunning = false
        releaseWakeLock()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val initialData = TaskDefaultData()
        val holder = getDefaultNotificationHolder()
        holder.binder.invoke(holder.service, initialData)
        val notification = holder.notification
        // Starting in the foreground with id 1001 lets the broadcast updates replace this
        // notification. START_STICKY asks the system to restart the service after it is killed.
        startForeground(1001, notification)
        return START_STICKY
    }

    private fun acquireWakeLock() {
        try {
            // Acquired only once. The timeout is 12 × 60 × 60 × 1000 = 43,200,000 ms, so the lock
            // lapses after 12 hours even if never released.
            if (wakeLock == null) {
                val powerManager = getSystemService(POWER_SERVICE) as PowerManager
                wakeLock = powerManager.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK, "Tomato:TaskWakeLock"
                ).apply {
                    acquire(12 * 60 * 60 * 1000L)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun releaseWakeLock() {
        try {
            // If release throws, the assignment is skipped and wakeLock keeps its old reference.
            wakeLock?.release()
            wakeLock = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    var wakeLock: PowerManager.WakeLock? = null
    fun getDefaultNotificationHolder(): NotificationHolder {
        if (defaultNotificationHolder == null) {
            defaultNotificationHolder = NotificationHolder(
                this, RemoteViews(packageName, layout.agent_notification_task_default), NotificationBinders.DEFAULT
            )
        }
        return defaultNotificationHolder!!
    }

    companion object {
        /**
         * Set in onCreate and cleared in onDestroy; JvmField exposes it as a plain static field to
         * Java callers.
         */
        @JvmField
        var isRunning = false
    }
}
