/*
 * Routes LoginActivity's buttons. Back finishes the screen. The other buttons read the trimmed
 * account, open the loading dialog and start the view model's request.
 */
package loginevents;

import android.view.View;

import com.ellelin.accompany.user.ui.login.LoginActivity;

import viewmodels.LoginViewModel;

/** LoginActivity's buttons: 0 back, 1 get a code for the account, 2 log in (or register) with the code. */
public final class ClickHandler implements View.OnClickListener {
    private final LoginActivity activity;
    private final int type;

    public ClickHandler(LoginActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        if (type == 0) {
            activity.finish();
            return;
        }
        LoginViewModel vm = activity.viewModel;
        String account = activity.binding.etAccount.getText().toString().trim();
        // Opened before either request; ResultHandler's onComplete closes it.
        activity.showLoading();
        if (type == 1) {
            vm.sendCode(account);
        } else {
            // Any type other than 0 and 1 logs in with the trimmed code.
            vm.login(account, activity.binding.etCode.getText().toString().trim());
        }
    }
}
