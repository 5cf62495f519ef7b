/*
 * Receives the reminder alarm broadcast, reads and trims the title, body and identifier extras,
 * and shows the notification through ReminderNotificationScheduler.
 */
package com.ellelin.accompany.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class ReminderNotificationReceiver : BroadcastReceiver() {
  override fun onReceive(context: Context, intent: Intent?) {
    val identifier = intent?.getStringExtra("identifier")?.trim().orEmpty()
    val title = intent?.getStringExtra("title")?.trim().orEmpty()
    val body = intent?.getStringExtra("body")?.trim().orEmpty()
    // A missing identifier is replaced by a time-based one, so showNow always gets a non-empty
    // key.
    ReminderNotificationScheduler.showNow(
        context.applicationContext,
        title = title,
        body = body,
        identifier = identifier.ifEmpty { "reminder_${System.currentTimeMillis()}" },
    )
  }
}
