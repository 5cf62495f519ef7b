/*
 * Draws the scene sound list's cells and keeps the chosen sound at the front of the activity's
 * shared list. The constructor's type sets both what a binder matches and how it draws, and both
 * cell kinds share one layout. The static helpers change the list in place and then redraw the
 * whole adapter.
 */
package alarm;

import android.view.View;

import com.ellelin.accompany.agent.R;
import com.ellelin.accompany.agent.ui.clock.SoundSettingActivity;
import com.renmetor.apis.data.entity.response.SceneSoundInfo;

import java.util.ArrayList;

import adapter.ViewBinder;
import item.ItemEvent;
import model.SoundItem;

/**
 * SoundSettingActivity's cells: 6 the upload cell (ADD), 7 a scene sound, marked when chosen, with
 * its preview's state. The chosen sound is the list's first item.
 */
public final class ViewHolderFactory extends ViewBinder {
    /** The list item that stands for the upload cell. */
    public static final Object ADD = new Object();

    private final int type;

    public ViewHolderFactory(int type) {
        super(R.layout.agent_item_scene_sound);
        this.type = type;
    }

    @Override
    public boolean matches(Object data) {
        // The upload cell matches only the ADD sentinel, by identity, so no other object is ever
        // taken for it.
        return type == 6 ? data == ADD : data instanceof SoundItem;
    }

    @Override
    public void bindData(ItemEvent event) {
        View cell = event.holder.itemView;
        if (type == 6) {
            event.holder.helper.setText(R.id.tv_name, cell.getContext().getString(R.string.agent_add_scene_sound));
            event.holder.helper.setText(R.id.tv_state, "");
            // The upload cell is cleared explicitly because a recycled view may still carry a
            // sound cell's selected look.
            cell.setSelected(false);
            return;
        }
        SoundItem item = (SoundItem) event.data;
        event.holder.helper.setText(R.id.tv_name, item.getSceneSoundInfo().getName());
        int state = item.getPlayState();
        event.holder.helper.setText(R.id.tv_state, state == 1 ? "…" : state == 2 ? "♪" : "");
        cell.setSelected(item.getChecked());
    }

    /** Makes the item the chosen one: it moves to the front of the list. */
    public static void choose(SoundSettingActivity activity, SoundItem item) {
        ArrayList<Object> sounds = activity.getSounds();
        for (Object each : sounds) {
            if (each instanceof SoundItem) ((SoundItem) each).setChecked(false);
        }
        // The checks of all items, this one included, are cleared before the move. For example, A,
        // B, C with C chosen becomes C, A, B. An item that is not in the list is still inserted at
        // the front.
        sounds.remove(item);
        sounds.add(0, item);
        activity.setFirstItemSelected(true);
        activity.getAdapter().notifyDataSetChanged();
    }

    /** Chooses the sound with this uid when the list has it. */
    public static void chooseByUid(SoundSettingActivity activity, String uid) {
        for (Object each : activity.getSounds()) {
            // It returns right after choose because choose changes the list being iterated, and
            // the next step would throw ConcurrentModificationException. When no uid matches, the
            // list is left untouched.
            if (each instanceof SoundItem && ((SoundItem) each).getSceneSoundInfo().getUid().equals(uid)) {
                choose(activity, (SoundItem) each);
                return;
            }
        }
    }

    public static boolean chosen(SoundSettingActivity activity) {
        for (Object each : activity.getSounds()) {
            if (each instanceof SoundItem && ((SoundItem) each).getChecked()) return true;
        }
        return false;
    }
}
