/*
 * Handles ChooseTargetActivity's buttons by case, reading the screen's binding, its shared target
 * list and its view model. Cancel closes the screen without setting a result, while confirm packs
 * the current choices into an OK result before closing.
 */
package choosetarget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ellelin.accompany.agent.ui.clock.ChooseTargetActivity;
import com.renmetor.apis.data.entity.response.TomatoTarget;

import databinding.AgentActivityChooseTargetBinding;
import viewmodel.ChooseTargetViewModel;

/**
 * ChooseTargetActivity's buttons: 0 cancel, 1 confirm (count_up, time_length from the ruler and the
 * chosen target as target_info go back), 2 the error state's retry loads the first page again.
 */
public final class ChooseTargetClickAction implements View.OnClickListener {
    private final ChooseTargetActivity activity;
    private final int type;

    public ChooseTargetClickAction(ChooseTargetActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        AgentActivityChooseTargetBinding binding = activity.binding;
        switch (type) {
            case 0:
                activity.finish();
                break;
            case 1: {
                // Confirm needs the radio button and the ruler, so without a binding nothing
                // happens and the screen stays open.
                if (binding == null) return;
                Intent result = new Intent()
                        .putExtra("count_up", binding.rbCountUp.isChecked())
                        .putExtra("time_length", binding.ruler.getCurrentValue());
                // If several targets are flagged, the last one wins because each putExtra
                // overwrites target_info; with none flagged the extra is absent.
                for (Object item : activity.getTargets()) {
                    if (item instanceof TomatoTarget && ((TomatoTarget) item).getEditing()) {
                        result.putExtra("target_info", (TomatoTarget) item);
                    }
                }
                activity.setResult(Activity.RESULT_OK, result);
                activity.finish();
                break;
            }
            default: {
                ChooseTargetViewModel vm = activity.viewModel;
                if (vm == null) return;
                // The page info is reset first, so loadTargets asks for the page that reset leaves
                // rather than the last page loaded.
                activity.getPageInfo().reset(true);
                vm.loadTargets(activity.getPageInfo().page);
                break;
            }
        }
    }
}
