/*
 * Completes LoginActivity's requests. A login hands the user to UserService and closes the login
 * screens. Any other success confirms the code and moves focus. Every completion closes the
 * loading dialog that ClickHandler opened.
 */
package loginevents;

import android.app.Activity;

import com.ellelin.accompany.user.R;
import com.ellelin.accompany.user.ui.login.LoginActivity;
import com.renmetor.apis.data.entity.response.UserInfo;

import org.koin.java.KoinJavaComponent;

import java.util.ArrayList;

import appstate.ActivityHooks;
import appstate.ActivityStack;

import results.CompleteCallback;
import results.SuccessCallback;

import toast.ToastUtils;

import user.UserService;

/**
 * LoginActivity's results. 0 logged in: the session starts (its login event reloads home) and the login screens
 * close; 2 the code was sent; 1 and 3 a request finished: the loading dialog closes.
 */
public final class ResultHandler implements SuccessCallback<Object>, CompleteCallback {
    private final LoginActivity activity;
    private final int type;

    public ResultHandler(LoginActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onSuccess(Object data) {
        if (type == 0) {
            KoinJavaComponent.<UserService>get(UserService.class).login((UserInfo) data);
            // The loop runs over a copy, so screens leaving ActivityStack.activities during the
            // loop do not disturb it. Only ActivityHooks screens are finished.
            for (Activity screen : new ArrayList<>(ActivityStack.activities)) {
                if (screen instanceof ActivityHooks) screen.finish();
            }
        } else {
            ToastUtils.show(R.string.user_code_sent);
            // Focus moves to the code field so the user can type the code straight away.
            activity.binding.etCode.requestFocus();
        }
    }

    @Override
    public void onComplete() {
        activity.dismissLoading();
    }
}
