/*
 * Shows a failure as a toast of its toString(), and passes null to showText when the error is
 * null.
 */
package loginevents;

import com.ellelin.accompany.user.ui.login.LoginActivity;

import results.ErrorCallback;

import toast.ToastUtils;

/** LoginActivity's login failed: the server's message. */
public final class ErrorDispatcher implements ErrorCallback<Object> {
    private final LoginActivity activity;

    public ErrorDispatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Object error) {
        ToastUtils.showText(error == null ? null : error.toString());
    }
}
