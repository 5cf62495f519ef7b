/*
 * Schedules, cancels and shows local reminder notifications. schedule sets an alarm whose
 * broadcast reaches ReminderNotificationReceiver, which calls showNow; cancel rebuilds the same
 * broadcast PendingIntent to remove the alarm. PendingIntent request codes and notification ids
 * come from identifier.hashCode(), so one identifier maps to one alarm and one notification slot.
 * showNow posts a notification that opens MainActivity through a plan-reminder deep link, then
 * posts a second copy after a delay if the first is no longer active.
 */
package com.ellelin.accompany.push

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.app.NotificationCompat
import com.ellelin.accompany.MainActivity
import com.ellelin.accompany.R

object ReminderNotificationScheduler {
  private const val TAG = "ReminderNotify"
  private const val EXTRA_IDENTIFIER = "identifier"
  private const val EXTRA_TITLE = "title"
  private const val EXTRA_BODY = "body"
  private const val ACTION_REMINDER = "com.ellelin.accompany.push.LOCAL_REMINDER"
  private const val CHANNEL_ID = "local_reminder_channel"
  private const val CHANNEL_NAME = "计划提醒"
  private const val PLAN_REMINDER_DEEP_LINK =
      "tomatorn://plan/list?source=local_reminder&type=plan_reminder"
  /**
   * Delay before the check that may repost the reminder.
   */
  private const val RETRY_NOTIFY_DELAY_MS = 1200L

  fun schedule(
      context: Context,
      title: String,
      body: String,
      triggerAtMs: Long,
      identifier: String,
  ): Boolean {
    val normalizedId = identifier.trim()
    if (normalizedId.isEmpty()) return false

    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
        ?: return false

    // A non-positive time means fire soon: for example, 0 becomes the current time plus 1000 ms.
    val triggerAt = if (triggerAtMs > 0L) triggerAtMs else System.currentTimeMillis() + 1000L
    // With FLAG_UPDATE_CURRENT, the same identifier gives the same request code, so the existing
    // PendingIntent is reused with new extras and rescheduling an identifier replaces its earlier
    // alarm.
    val pendingIntent =
        buildPendingIntent(
            context,
            identifier = normalizedId,
            title = title,
            body = body,
            baseFlag = PendingIntent.FLAG_UPDATE_CURRENT,
        ) ?: return false
    return try {
      // From Android 12, exact alarms need special access, and without it the alarm is inexact and
      // may fire late. Any exception from the alarm manager yields false.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
        alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent)
      } else {
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent)
      }
      true
    } catch (_: Throwable) {
      false
    }
  }

  fun cancel(context: Context, identifier: String): Boolean {
    val normalizedId = identifier.trim()
    if (normalizedId.isEmpty()) return false
    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
        ?: return false
    // Extras are not part of PendingIntent matching, so empty title and body still find the
    // scheduled one. FLAG_NO_CREATE returns null when none exists, which yields false.
    val pendingIntent =
        buildPendingIntent(
            context,
            identifier = normalizedId,
            title = "",
            body = "",
            baseFlag = PendingIntent.FLAG_NO_CREATE,
        ) ?: return false
    return try {
      alarmManager.cancel(pendingIntent)
      // Cancelling the PendingIntent as well means a later FLAG_NO_CREATE lookup for this
      // identifier finds nothing.
      pendingIntent.cancel()
      true
    } catch (_: Throwable) {
      false
    }
  }

  fun showNow(context: Context, title: String, body: String, identifier: String) {
    // On Android 8 and later the channel must exist before notifying, or the notification is not
    // shown.
    ensureChannel(context)
    val appContext = context.applicationContext
    val intent =
        Intent(context, MainActivity::class.java).apply {
          flags =
              Intent.FLAG_ACTIVITY_NEW_TASK or
                  Intent.FLAG_ACTIVITY_SINGLE_TOP or
                  Intent.FLAG_ACTIVITY_CLEAR_TOP
          action = Intent.ACTION_VIEW
          data = Uri.parse(PLAN_REMINDER_DEEP_LINK)
          putExtra("push_type", "plan_reminder")
        }
    val contentIntent =
        PendingIntent.getActivity(
            appContext,
            identifier.hashCode(),
            intent,
            pendingFlags(PendingIntent.FLAG_UPDATE_CURRENT),
        )

    // A blank title or body falls back to default text.
    val notification =
        NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(title.ifBlank { "提醒" })
            .setContentText(body.ifBlank { "你有新的提醒" })
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .setContentIntent(contentIntent)
            .build()

    val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
    if (manager == null) {
      return
    }
    // The tag and id together identify the notification, so showing the same identifier again
    // replaces the earlier one.
    val notifyId = identifier.hashCode()
    val tag = "plan_reminder_local"
    manager.notify(tag, notifyId, notification)

    Log.i(TAG, "plan reminder show id=$notifyId")

    // 延迟检查：原通知已不在时再补发一条。
    Handler(Looper.getMainLooper()).postDelayed({
      try {
        val active =
            try {
              // If reading activeNotifications fails, the original counts as not active and the
              // retry is posted.
              manager.activeNotifications.any { it.id == notifyId && it.tag == tag }
            } catch (_: Throwable) {
              false
            }
        // The retry runs whenever the original is gone for any reason, including being dismissed
        // or tapped within the delay.
        if (active) {
          Log.i(TAG, "skip reminder retry, original notification still active id=$notifyId")
          return@postDelayed
        }
        val retryNotification =
            NotificationCompat.Builder(appContext, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title.ifBlank { "提醒" })
                .setContentText(body.ifBlank { "你有新的提醒" })
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setContentIntent(contentIntent)
                .build()
        // A different tag and an id derived by xor keep the retry from replacing the original
        // slot, while it shares the original tap action.
        val retryId = notifyId xor 0x2468
        manager.notify("plan_reminder_local_retry", retryId, retryNotification)
        Log.i(TAG, "plan reminder retry show id=$retryId")
      } catch (error: Throwable) {
        Log.w(TAG, "plan reminder retry failed", error)
      }
    }, RETRY_NOTIFY_DELAY_MS)
  }

  private fun buildPendingIntent(
      context: Context,
      identifier: String,
      title: String,
      body: String,
      baseFlag: Int,
  ): PendingIntent? {
    val intent =
        Intent(context, ReminderNotificationReceiver::class.java).apply {
          action = ACTION_REMINDER
          putExtra(EXTRA_IDENTIFIER, identifier)
          putExtra(EXTRA_TITLE, title)
          putExtra(EXTRA_BODY, body)
        }
    val requestCode = identifier.hashCode()
    return PendingIntent.getBroadcast(
        context,
        requestCode,
        intent,
        pendingFlags(baseFlag),
    )
  }

  private fun ensureChannel(context: Context) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
    val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        ?: return
    val current = manager.getNotificationChannel(CHANNEL_ID)
    // An existing channel is returned early, keeping whatever importance the user has set.
    if (current != null) return
    val channel =
        NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH).apply {
          description = "任务与专注提醒"
          enableVibration(true)
          enableLights(true)
        }
    manager.createNotificationChannel(channel)
  }

  private fun pendingFlags(base: Int): Int {
    // FLAG_IMMUTABLE is added to every PendingIntent here, since Android 12 and later require each
    // one to declare its mutability.
    return base or PendingIntent.FLAG_IMMUTABLE
  }
}
