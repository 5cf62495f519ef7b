/*
 * Reacts to the close-account request's result for AccountSecurityActivity.
 */
package mineactions;

import com.ellelin.accompany.user.ui.mine.AccountSecurityActivity;

import org.koin.java.KoinJavaComponent;

import results.CompleteCallback;
import results.SuccessCallback;

import user.UserService;

/** AccountSecurityActivity's close-account request: closed, the session ends and the screen closes; finished, the loading dialog closes. */
public final class ViewStateCallback implements SuccessCallback<Object>, CompleteCallback {
    private final AccountSecurityActivity activity;

    public ViewStateCallback(AccountSecurityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        // UserService is fetched from Koin at the call rather than held. Logout runs before
        // finish, so the session has ended by the time the screen closes.
        KoinJavaComponent.<UserService>get(UserService.class).logout();
        activity.finish();
    }

    @Override
    public void onComplete() {
        // Dismisses the dialog shown by SecurityClickListener once the request finishes, whatever
        // its outcome.
        activity.dismissLoading();
    }
}
