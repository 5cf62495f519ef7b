// Stand-in for the QQ SDK's Tencent (not served; sign-in services are not rebuilt). Sign-in goes through the QQ or
// TIM app: login() starts that app for a result, and onActivityResultData reads the answer it sends back (extra
// "response", the credential JSON). No QQ app answers here, so no sign-in succeeds unless a test hands that result in.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    public static final String ACTION_LOGIN = "com.tencent.tauth.action.LOGIN";
    public static final String EXTRA_RESPONSE = "response";
    public static final int REQUEST_LOGIN = 0x5151;
    private static final String[] QQ_APPS = {"com.tencent.mobileqq", "com.tencent.tim"};

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        // The context is ignored here, while the SDK's createInstance keeps it for later calls.
        return new Tencent(appId);
    }

    private static String installedQQApp(Context context) {
        for (String app : QQ_APPS) {
            try {
                context.getPackageManager().getPackageInfo(app, 0);
                return app;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return null;
    }

    /** Sign-in needs the QQ or TIM app. */
    public boolean isSupportSSOLogin(Activity activity) {
        return installedQQApp(activity) != null;
    }

    /** Starts the QQ app's sign-in; 0 when started, -1 when there is no QQ app. */
    public int login(Activity activity, String scope, IUiListener listener) {
        String app = installedQQApp(activity);
        if (app == null) return -1;
        Intent intent = new Intent(ACTION_LOGIN).setPackage(app).putExtra("app_id", appId).putExtra("scope", scope);
        activity.startActivityForResult(intent, REQUEST_LOGIN);
        return 0;
    }

    /** Reads a sign-in result; false when the result is not one. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN) return false;
        if (resultCode != Activity.RESULT_OK) {
            listener.onCancel();
            return true;
        }
        String response = data == null ? null : data.getStringExtra(EXTRA_RESPONSE);
        try {
            listener.onComplete(new JSONObject(response == null ? "" : response));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "invalid sign-in response", response));
        }
        return true;
    }
}
