/*
 * Requests a set of runtime permissions in one go. The caller adds permissions and optionally sets
 * and enables a tip, then calls request. request finds the permissions still missing, can explain
 * them in a dialog first, and launches the system request through the activity's result registry.
 * The callback hears one boolean for the whole set.
 */
package permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import permissionmodel.PermissionInfo;

/**
 * Asks for runtime permissions: the ones added and not yet granted, after a tip that says why
 * when the tip is enabled. The callback hears whether all of them are granted.
 */
public class BasePermissionManager {
    public interface Callback {
        void onResult(boolean granted);
    }

    public final Context context;
    public final List<PermissionInfo> permissions = new ArrayList<>();
    /**
     * tipTitle and tipContent are shown only after enableTip; setTip alone does not show the
     * dialog.
     */
    public boolean tipEnabled;
    public String tipTitle;
    public String tipContent;

    public BasePermissionManager(Context context) {
        this.context = context;
    }

    public void addPermission(PermissionInfo info) {
        permissions.add(info);
    }

    public void enableTip() {
        tipEnabled = true;
    }

    public void setTip(String title, String content) {
        tipTitle = title;
        tipContent = content;
    }

    public void request(Callback callback) {
        List<String> missing = new ArrayList<>();
        for (PermissionInfo info : permissions) {
            if (ContextCompat.checkSelfPermission(context, info.name) != PackageManager.PERMISSION_GRANTED) {
                missing.add(info.name);
            }
        }
        // With nothing missing, the result is true at once. A context that is not a
        // ComponentActivity cannot launch the request, so missing permissions then report false
        // without asking.
        if (missing.isEmpty() || !(context instanceof ComponentActivity)) {
            callback.onResult(missing.isEmpty());
            return;
        }
        if (!tipEnabled) {
            ask((ComponentActivity) context, missing, callback);
            return;
        }
        // The positive button goes on to the system request, and the negative one reports false
        // without asking. Dismissing the dialog any other way calls neither button, so the
        // callback is not called.
        new AlertDialog.Builder(context)
                .setTitle(tipTitle)
                .setMessage(tipContent)
                .setPositiveButton("去开启", (dialog, which) -> ask((ComponentActivity) context, missing, callback))
                .setNegativeButton("取消", (dialog, which) -> callback.onResult(false))
                .show();
    }

    private static void ask(ComponentActivity activity, List<String> missing, Callback callback) {
        // Registered without a lifecycle, so it may be asked for at any time; it is dropped once answered.
        @SuppressWarnings("unchecked")
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        // A fresh key from System.nanoTime on each call lets several requests be registered side
        // by side.
        launcher[0] = activity.getActivityResultRegistry().register("permission" + System.nanoTime(),
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    // The launcher unregisters itself inside its own callback; the one-element
                    // array is what lets the lambda reach it.
                    launcher[0].unregister();
                    // The result is granted only if no permission came back false. For example,
                    // camera true and microphone false gives false.
                    callback.onResult(!result.containsValue(Boolean.FALSE));
                });
        launcher[0].launch(missing.toArray(new String[0]));
    }
}
