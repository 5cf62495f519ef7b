/*
 * Resets the give-up button to its minimum, so a later hold starts from empty. It then dismisses
 * the dialog and clears the activity's reference to it, leaving the session running.
 */
package tomato;

import android.app.Dialog;
import android.view.View;

import com.ellelin.accompany.agent.ui.clock.MakeProgressActivity;
import com.renmetor.widgets.progress.RoundProgressView;

/**
 * The abort dialog's "keep going": the give-up button's progress is cleared and the dialog closes.
 */
public final class ConfirmClick implements View.OnClickListener {
    private final MakeProgressActivity activity;
    private final RoundProgressView cancelButton;
    private final Dialog dialog;

    public ConfirmClick(MakeProgressActivity activity, RoundProgressView cancelButton, Dialog dialog) {
        this.activity = activity;
        this.cancelButton = cancelButton;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A missing button is skipped, and the dialog still closes.
        if (cancelButton != null) cancelButton.setProgress(false, cancelButton.getMinProgress());
        dialog.dismiss();
        activity.setAbortDialog(null);
    }
}
