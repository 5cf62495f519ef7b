/*
 * Once verifyAgreement passes, any of QuickLoginActivity's login buttons opens LoginActivity.
 * QuickLoginActivity itself stays open underneath.
 */
package loginevents;

import android.content.Intent;
import android.view.View;

import com.ellelin.accompany.user.ui.login.LoginActivity;
import com.ellelin.accompany.user.ui.login.QuickLoginActivity;

/**
 * QuickLoginActivity's login buttons, each behind the agreement check: 0 another phone number and 1 phone login
 * open the code login by phone, 2 the code login by email.
 */
public final class LoginClickListener implements View.OnClickListener {
    private final QuickLoginActivity activity;
    private final int type;

    public LoginClickListener(QuickLoginActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        if (activity.verifyAgreement()) {
            // Only type 2 sets loginByEmail to true. Types 0, 1 and any other value set it to
            // false.
            activity.startActivity(new Intent(activity, LoginActivity.class).putExtra("loginByEmail", type == 2));
        }
    }
}
