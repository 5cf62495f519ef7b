/*
 * For case 0, opens ChooseTargetActivity's input dialog in rename mode (1) for the event's target.
 * It does so only when the item is a target, not the add cell, and while the activity allows
 * dialogs, which ChooseTargetCallback blocks while an edit request runs.
 */
package choosetarget;

import com.ellelin.accompany.agent.ui.clock.ChooseTargetActivity;
import com.renmetor.apis.data.entity.response.TomatoTarget;

import adapter.ItemListener;
import item.ItemEvent;

/**
 * Case 0: a long press on a target in ChooseTargetActivity opens the input dialog to rename it
 * (emptied, it deletes the target).
 */
public final class TargetItemAction implements ItemListener {
    private final int type;
    private final ChooseTargetActivity activity;

    public TargetItemAction(int type, ChooseTargetActivity activity) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onItemEvent(ItemEvent event) {
        if (type == 0 && event.data instanceof TomatoTarget && activity.getAllowShowDialog()) {
            activity.showTargetDialog((TomatoTarget) event.data, 1);
        }
    }
}
