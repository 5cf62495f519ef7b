/*
 * Turns each tick of the login screen's code countdown into the get-code button's label by
 * formatting the seconds left into a string resource; an instance built with any type but 9
 * ignores every tick.
 */
package common;

import java.util.function.IntConsumer;

import com.ellelin.accompany.user.R;
import com.ellelin.accompany.user.ui.login.LoginActivity;

/** Case 9: a second of LoginActivity's code countdown, shown on the get-code button. */
public final class ActionListener implements IntConsumer {
    private final int type;
    private final LoginActivity activity;

    public ActionListener(int type, LoginActivity activity) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void accept(int secondsLeft) {
        if (type == 9 && activity.binding != null) {
            activity.binding.tvGetCode.setText(activity.getString(R.string.user_code_countdown, secondsLeft));
        }
    }
}
