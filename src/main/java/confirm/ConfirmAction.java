/*
 * Serves as a dialog's confirm-button click handler that closes the dialog and then runs the
 * callback it was built with; with any type but 0, a click does nothing.
 */
package confirm;

import android.app.Dialog;
import android.view.View;

import kotlin.jvm.functions.Function0;

/**
 * Case 0: the dialog's confirm button closes it and runs what it confirms.
 */
public final class ConfirmAction implements View.OnClickListener {
    private final Dialog dialog;
    private final Function0<?> callback;
    private final int type;

    public ConfirmAction(Dialog dialog, Function0<?> callback, int type) {
        this.dialog = dialog;
        this.callback = callback;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        if (type != 0) return;
        // Dismiss comes first, so the dialog is closed even if the callback throws.
        dialog.dismiss();
        callback.invoke();
    }
}
