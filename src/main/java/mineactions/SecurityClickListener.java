/*
 * Starts closing the account when the close-account entry is tapped. The loading dialog shows
 * first, and ViewStateCallback handles the request's result.
 */
package mineactions;

import android.view.View;

import com.ellelin.accompany.user.ui.mine.AccountSecurityActivity;

/** Case 0: AccountSecurityActivity's close-account entry closes the account on the server. */
public final class SecurityClickListener implements View.OnClickListener {
    private final AccountSecurityActivity activity;
    private final int type;

    public SecurityClickListener(AccountSecurityActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        // The dialog stays up until ViewStateCallback.onComplete dismisses it.
        activity.showLoading();
        activity.viewModel.closeAccount();
    }
}
