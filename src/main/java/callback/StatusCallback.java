/*
 * Maps each case to a toast: onStart toasts only for 28 and onData only for 27, so every other
 * pairing, 26 included, shows nothing. The value passed to onData is not read.
 */
package callback;

import com.ellelin.accompany.agent.R;

import toast.ToastUtils;

/**
 * SoundSettingActivity's notices: 26 a deletion starts (nothing shows), 27 it is done, 28 an upload
 * starts.
 */
public final class StatusCallback implements StartCallback, DataCallback<Object> {
    private final int type;

    public StatusCallback(int type) {
        this.type = type;
    }

    @Override
    public void onStart() {
        if (type == 28) ToastUtils.show(R.string.agent_uploading);
    }

    @Override
    public void onData(Object data) {
        if (type == 27) ToastUtils.show(R.string.agent_deleted);
    }
}
