/*
 * Switches LoginActivity's get-code button for the start and end of the countdown. It does nothing
 * once the binding is null.
 */
package loginevents;

import com.ellelin.accompany.user.R;
import com.ellelin.accompany.user.ui.login.LoginActivity;

/** The code countdown in LoginActivity: 0 started (get code disabled), 1 finished (get code again). */
public final class LoginEventHandler implements Runnable {
    private final LoginActivity activity;
    private final int type;

    public LoginEventHandler(LoginActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void run() {
        if (activity.binding == null) return;
        activity.binding.tvGetCode.setEnabled(type == 1);
        // Only the finish resets the label; type 0 just disables the button.
        if (type == 1) activity.binding.tvGetCode.setText(R.string.user_get_code);
    }
}
