/*
 * Each constant casts the data to its own type and sets the title and content text, falling back
 * to default strings when they are null. TIMER also drives the chronometer.
 */
package alarm

import android.content.Context
import android.widget.RemoteViews
import com.ellelin.accompany.agent.R

/**
 * Writes one kind of task data into the views of its notification layout.
 */
enum class NotificationBinders {
    DEFAULT {
        override fun bind(context: Context, views: RemoteViews, data: Any) {
            // Passing any other data type throws ClassCastException.
            data as TaskDefaultData
            views.setTextViewText(R.id.tv_title, data.title ?: context.getString(R.string.agent_task_default_title))
            views.setTextViewText(R.id.tv_content, data.content ?: context.getString(R.string.agent_task_default_content))
        }
    },
    TIMER {
        override fun bind(context: Context, views: RemoteViews, data: Any) {
            data as TaskTimerData
            views.setTextViewText(R.id.tv_title, data.title ?: context.getString(R.string.agent_task_default_title))
            views.setTextViewText(R.id.tv_content, data.content ?: "")
            // base is an elapsedRealtime value, and running false freezes the display.
            views.setChronometer(R.id.chronometer, data.base, null, data.running)
            // With countDown true, the display falls toward base instead of counting up from it.
            views.setChronometerCountDown(R.id.chronometer, data.countDown)
        }
    },
    RESULT {
        override fun bind(context: Context, views: RemoteViews, data: Any) {
            data as TaskResultData
            views.setTextViewText(R.id.tv_title, data.title ?: context.getString(R.string.agent_task_default_title))
            // Null content shows as empty here rather than as a default string.
            views.setTextViewText(R.id.tv_content, data.content ?: "")
        }
    };

    abstract fun bind(context: Context, views: RemoteViews, data: Any)
}
