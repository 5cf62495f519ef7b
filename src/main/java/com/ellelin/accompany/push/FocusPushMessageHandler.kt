package com.ellelin.accompany.push

import android.content.Context
import android.content.Intent
import com.ellelin.accompany.MainActivity
import com.umeng.message.UmengMessageHandler
import com.umeng.message.entity.UMessage

/**
 * Set on the push agent by [UmPushHelper]. A tapped push keeps its extras for
 * [OpenedPushNotificationStore.consume] and opens [MainActivity] with them.
 */
class FocusPushMessageHandler : UmengMessageHandler() {
  override fun onNotificationClicked(context: Context, msg: UMessage) {
    OpenedPushNotificationStore.save(context, msg.extra, "umeng_notification_click")
    val intent =
        Intent(context, MainActivity::class.java).apply {
          flags =
              Intent.FLAG_ACTIVITY_NEW_TASK or
                  Intent.FLAG_ACTIVITY_SINGLE_TOP or
                  Intent.FLAG_ACTIVITY_CLEAR_TOP
          msg.extra.forEach { (key, value) -> putExtra(key, value) }
        }
    context.startActivity(intent)
  }
}
