/*
 * Handles a tap in the target list: it either opens the activity's input dialog or moves the edit
 * mark to the tapped target and redraws.
 */
package itemclick;

import com.ellelin.accompany.agent.ui.clock.ChooseTargetActivity;
import com.renmetor.apis.data.entity.response.TomatoTarget;

import java.util.ArrayList;

import adapter.ItemListener;
import item.ItemEvent;

/**
 * Case 2: a tap in ChooseTargetActivity's grid: the "add" cell opens the input dialog, a target
 * becomes the chosen one.
 */
public final class TargetItemClick implements ItemListener {
    private final int type;
    private final ChooseTargetActivity activity;

    public TargetItemClick(int type, ChooseTargetActivity activity) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onItemEvent(ItemEvent event) {
        if (type != 2) return;
        // Anything that is not a TomatoTarget counts as the add cell. If the activity does not
        // allow the dialog, the tap does nothing.
        if (!(event.data instanceof TomatoTarget)) {
            if (activity.getAllowShowDialog()) activity.showTargetDialog(null, 0);
            return;
        }
        ArrayList<Object> targets = activity.getTargets();
        for (Object item : targets) {
            // Items are compared by identity, so exactly the tapped object is marked and all
            // others are cleared. For example, a tap on B in [ADD, A, B] sets A to false and B to
            // true.
            if (item instanceof TomatoTarget) ((TomatoTarget) item).setEditing(item == event.data);
        }
        activity.getAdapter().notifyDataSetChanged();
    }
}
