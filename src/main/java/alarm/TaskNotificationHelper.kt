/*
 * Sets up, starts and feeds the task notification. start first creates the channel, then launches
 * TaskNotificationService as a foreground service unless the service reports it is already
 * running. update then broadcasts what to show, with a layout number taken from the data's class
 * so the receiver knows how to read the extra.
 */
package alarm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.content.ContextCompat
import com.ellelin.accompany.agent.R
import com.ellelin.accompany.agent.ui.clock.TaskNotificationService
import java.io.Serializable

/**
 * Starts the task notification service and sends it the data to show.
 */
object TaskNotificationHelper {
    const val CHANNEL_ID = "tomato_task"

    /** Creates the notification channel the task notification posts in. */
    @JvmStatic
    fun init(context: Context) {
        // Notification channels exist only from API 26, so nothing is created on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID, context.getString(R.string.agent_task_channel_name), NotificationManager.IMPORTANCE_LOW
            )
            context.getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
        }
    }

    @JvmStatic
    fun start(context: Context) {
        init(context)
        if (!TaskNotificationService.isRunning) {
            // From API 26 this starts a foreground service, which must then call startForeground
            // promptly; on older versions ContextCompat falls back to plain startService.
            ContextCompat.startForegroundService(context, Intent(context, TaskNotificationService::class.java))
        }
    }

    /** Shows [data] (a TaskDefaultData, TaskTimerData or TaskResultData) in the notification. */
    @JvmStatic
    fun update(context: Context, data: Serializable) {
        // Any Serializable that is neither of the first two classes is sent as 3, so a wrong class
        // still reaches the result layout.
        val type = when (data) {
            is TaskDefaultData -> 1
            is TaskTimerData -> 2
            else -> 3
        }
        context.sendBroadcast(
            Intent("com.tomato.task.ACTION_UPDATE_NOTIFICATION").setPackage(context.packageName)
                .putExtra("data_type", type).putExtra("data", data)
        )
    }
}
