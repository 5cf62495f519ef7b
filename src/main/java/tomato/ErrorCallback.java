/*
 * Reports a failed save of the session's record as a toast. This happens only for type 2, while
 * the activity is not finishing and the error is non-null; other types ignore errors.
 */
package tomato;

import com.ellelin.accompany.agent.ui.clock.MakeProgressActivity;

import toast.ToastUtils;

/**
 * Case 2: the session's record could not be saved; the server's message is shown.
 */
public final class ErrorCallback implements results.ErrorCallback<Object> {
    private final int type;
    private final MakeProgressActivity activity;

    public ErrorCallback(int type, MakeProgressActivity activity) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onError(Object error) {
        if (type == 2 && !activity.isFinishing() && error != null) {
            ToastUtils.showText(error.toString());
        }
    }
}
