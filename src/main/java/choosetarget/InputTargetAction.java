/*
 * On confirm, reads the trimmed text from the dialog's field and turns it into an add, rename or
 * delete call on ChooseTargetActivity's view model. The dialog closes only when a request was
 * sent.
 */
package choosetarget;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.ellelin.accompany.agent.R;
import com.ellelin.accompany.agent.ui.clock.ChooseTargetActivity;
import com.renmetor.apis.data.entity.response.TomatoTarget;

import toast.ToastUtils;
import viewmodel.ChooseTargetViewModel;

/**
 * Case 0: the input dialog's confirm in ChooseTargetActivity: a new target is added (type 0), a
 * target renamed (type 1), or deleted when its text was emptied; an empty new target is refused.
 */
public final class InputTargetAction implements View.OnClickListener {
    private final EditText editView;
    private final Dialog dialog;
    private final TomatoTarget target;
    private final ChooseTargetActivity activity;
    private final int type;
    private final int action;

    public InputTargetAction(EditText editView, Dialog dialog, TomatoTarget target, ChooseTargetActivity activity,
                             int type, int action) {
        this.editView = editView;
        this.dialog = dialog;
        this.target = target;
        this.activity = activity;
        this.type = type;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        ChooseTargetViewModel vm = activity.viewModel;
        if (action != 0 || vm == null) return;
        // A missing field counts as empty text, so a rename then deletes the target and an add is
        // refused.
        String text = editView != null ? editView.getText().toString().trim() : "";
        // A rename also needs a target; type 1 without a target falls through to the add path.
        if (type == 1 && target != null) {
            if (text.isEmpty()) vm.deleteTarget(target);
            else vm.updateTarget(target, text);
        } else if (text.isEmpty()) {
            ToastUtils.show(R.string.agent_target_is_empty);
            // Returning before dismiss keeps the dialog open so a name can still be typed.
            return;
        } else {
            vm.addTarget(text);
        }
        dialog.dismiss();
    }
}
