/*
 * One click listener whose type picks the action; any type other than 2 or 3 does nothing.
 */
package dialogaction;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The input dialog's taps: 2 on its title the keyboard closes, 3 cancel closes the dialog.
 */
public final class DialogAction implements View.OnClickListener {
    private final Dialog dialog;
    private final int type;

    public DialogAction(Dialog dialog, int type) {
        this.dialog = dialog;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        if (type == 3) {
            dialog.dismiss();
        } else if (type == 2) {
            // The keyboard is hidden through the tapped view's window token, so the tapped view
            // must sit in the window that holds the input.
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
