// Part of the Umeng push stand-in (see PushAgent): receives the tap on a push notification and hands the message
// to the app's message handler.
package com.umeng.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationClickReceiver extends BroadcastReceiver {
    static final String EXTRA_MESSAGE = "message";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            UMessage msg = new UMessage(new JSONObject(intent.getStringExtra(EXTRA_MESSAGE)));
            PushAgent.getInstance(context).getMessageHandler().onNotificationClicked(context, msg);
        } catch (JSONException | NullPointerException ignored) {
            // not a message this stand-in posted
        }
    }
}
