// Stand-in for Umeng push's PushAgent (the served push lacks the called API; push services are not rebuilt).
// There is no push server here: register() gives this install a device token (made once, kept in the app's
// preferences) once UMConfigure.init has run and the device has a network, else it fails with a code and a
// description; enable/disable turn delivery on and off for a registered device; deliver() is how a message from
// the server reaches the app: the message handler shows it, and a tap hands it to the handler's click.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.api.UPushSettingCallback;
import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;
    private final Context context;
    private final SharedPreferences preferences;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();

    private PushAgent(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("umeng_push_stand_in", Context.MODE_PRIVATE);
    }

    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) instance = new PushAgent(app);
        return instance;
    }

    public void register(UPushRegisterCallback callback) {
        if (!UMConfigure.getInitStatus()) {
            callback.onFailure("-1", "UMConfigure.init has not run");
            return;
        }
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            callback.onFailure("-2", "network unavailable");
            return;
        }
        String token = getDeviceToken();
        if (token.isEmpty()) {
            // The token is a random 32-digit hex string made on the device, while Umeng's token is
            // issued by its server.
            token = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("device_token", token).apply();
        }
        callback.onSuccess(token);
    }

    public String getDeviceToken() {
        return preferences.getString("device_token", "");
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    /** App-start statistics go to the push server, which is not here. */
    public void onAppStart() {
    }

    public void enable(UPushSettingCallback callback) {
        setEnabled(true, callback);
    }

    public void disable(UPushSettingCallback callback) {
        setEnabled(false, callback);
    }

    private void setEnabled(boolean enabled, UPushSettingCallback callback) {
        if (getDeviceToken().isEmpty()) {
            callback.onFailure("-3", "device not registered");
            return;
        }
        preferences.edit().putBoolean("enabled", enabled).apply();
        callback.onSuccess();
    }

    /** A message from the push server: shown unless push is off; returns whether it was. */
    public boolean deliver(UMessage msg) {
        if (!preferences.getBoolean("enabled", true)) return false;
        messageHandler.handleMessage(context, msg);
        return true;
    }
}
