/*
 * Click listener that closes the given dialog, but only when it was built with type 8; any other
 * type makes the tap do nothing.
 */
package action;

import android.app.Dialog;
import android.view.View;

/**
 * Case 8: the dialog's cancel button closes it.
 */
public final class DismissAction implements View.OnClickListener {
    private final Dialog dialog;
    private final int type;

    public DismissAction(Dialog dialog, int type) {
        this.dialog = dialog;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        if (type == 8) dialog.dismiss();
    }
}
