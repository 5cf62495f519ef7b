/*
 * Puts a newly added target into ChooseTargetActivity's shared list, makes it the only chosen one
 * and redraws the whole list.
 */
package choosetarget;

import com.ellelin.accompany.agent.ui.clock.ChooseTargetActivity;
import com.renmetor.apis.data.entity.response.TomatoTarget;

import java.util.ArrayList;

import callback.DataCallback;

/**
 * Case 0: a target was added in ChooseTargetActivity: it comes first after the "add" cell and is
 * the chosen one.
 */
public final class AddTargetResultCallback implements DataCallback<TomatoTarget> {
    private final int type;
    private final ChooseTargetActivity activity;

    public AddTargetResultCallback(int type, ChooseTargetActivity activity) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onData(TomatoTarget data) {
        ArrayList<Object> targets = activity.getTargets();
        // For other cases, or before the activity has its list, nothing is changed.
        if (type != 0 || targets == null) return;
        for (Object item : targets) {
            if (item instanceof TomatoTarget) ((TomatoTarget) item).setEditing(false);
        }
        TomatoTarget target = data;
        target.setEditing(true);
        // Index 1 keeps the "add" cell in front; Math.min covers an empty list, where the target
        // goes in at 0.
        targets.add(Math.min(1, targets.size()), target);
        activity.getAdapter().notifyDataSetChanged();
    }
}
