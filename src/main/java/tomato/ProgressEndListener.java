/*
 * Watches the give-up button's progress in the abort dialog. For type 0, once the progress is
 * full, it closes the dialog, clears the activity's reference to it and only then runs callback,
 * which ends the session.
 */
package tomato;

import android.app.Dialog;

import com.ellelin.accompany.agent.R;
import com.ellelin.accompany.agent.ui.clock.MakeProgressActivity;
import com.renmetor.widgets.progress.RoundProgressView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Case 0: the abort dialog's give-up button was held until its progress ran full: the dialog closes
 * and the session is given up. A progress that ran back (released early) does nothing.
 */
public final class ProgressEndListener implements Function1<Object, Unit> {
    private final int type;
    private final MakeProgressActivity activity;
    private final Dialog dialog;
    private final Function0<?> callback;

    public ProgressEndListener(int type, MakeProgressActivity activity, Dialog dialog, Function0<?> callback) {
        this.type = type;
        this.activity = activity;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public Unit invoke(Object value) {
        // The button is looked up on each call, so a dialog without btn_cancel does nothing.
        RoundProgressView button = dialog.findViewById(R.id.btn_cancel);
        // Only full progress counts: with a maximum of 100, a progress of 99 does nothing.
        if (type == 0 && button != null && button.getProgress() >= button.getMaxProgress()) {
            dialog.dismiss();
            activity.setAbortDialog(null);
            callback.invoke();
        }
        return Unit.INSTANCE;
    }
}
