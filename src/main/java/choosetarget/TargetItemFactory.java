/*
 * Binds both kinds of cell in ChooseTargetActivity's list to one layout, and matches picks the
 * kind: case 0 claims only the ADD marker, compared by identity, and case 1 claims any
 * TomatoTarget. A chosen target shows through the cell's selected flag.
 */
package choosetarget;

import android.view.View;

import com.ellelin.accompany.agent.R;
import com.renmetor.apis.data.entity.response.TomatoTarget;

import adapter.ViewBinder;
import item.ItemEvent;

/**
 * ChooseTargetActivity's cells: 0 the "add" cell (the list's first item, ADD), 1 a target, marked
 * when it is the chosen one (its editing flag).
 */
public final class TargetItemFactory extends ViewBinder {
    /** The list item that stands for the "add" cell. */
    public static final Object ADD = new Object();

    private final int type;

    public TargetItemFactory(int type) {
        super(R.layout.agent_item_target);
        this.type = type;
    }

    @Override
    public boolean matches(Object data) {
        return type == 0 ? data == ADD : data instanceof TomatoTarget;
    }

    @Override
    public void bindData(ItemEvent event) {
        View cell = event.holder.itemView;
        if (type == 0) {
            event.holder.helper.setText(R.id.tv_target, cell.getContext().getString(R.string.agent_add_target));
            // Cleared explicitly because RecyclerView reuses cells, so a cell that last showed a
            // chosen target would otherwise stay marked.
            cell.setSelected(false);
            return;
        }
        TomatoTarget target = (TomatoTarget) event.data;
        event.holder.helper.setText(R.id.tv_target, target.getTarget());
        cell.setSelected(target.getEditing());
    }
}
