/*
 * Pairs a service's notification views with the binder for one kind of data, and builds the
 * ongoing notification that shows those views.
 */
package alarm

import android.app.Notification
import android.app.Service
import android.content.Context
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat

/**
 * One notification layout of the task service: [binder] writes data into [views], and
 * [notification] wraps the views as they are now.
 */
class NotificationHolder(val service: Service, val views: RemoteViews, kind: NotificationBinders) {
    /**
     * Bound once to these views, so every call writes into the same RemoteViews.
     */
    val binder: (Context, Any) -> Unit = { context, data -> kind.bind(context, views, data) }

    /**
     * A getter, so each read builds a new Notification from the views as they are now. Ongoing
     * keeps it from being swiped away, and alert-once keeps updates from alerting again.
     */
    val notification: Notification
        get() = NotificationCompat.Builder(service, TaskNotificationHelper.CHANNEL_ID)
            .setSmallIcon(com.ellelin.accompany.R.mipmap.ic_launcher)
            .setCustomContentView(views)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .build()
}
