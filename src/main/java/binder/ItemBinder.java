package binder;

import adapter.ItemListener;
import item.ItemEvent;
import viewmodel.SelectAppsViewModel;

/**
 * Taps on list items: 4 an app in SelectAppsActivity is allowed or no longer.
 */
public final class ItemBinder implements ItemListener {
    private final int type;
    private final Object owner;

    public ItemBinder(int type, Object owner) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public void onItemEvent(ItemEvent event) {
        if (type == 4) {
            SelectAppsViewModel.AppItem app = (SelectAppsViewModel.AppItem) event.data;
            app.setChecked(!app.getChecked());
            ((com.ellelin.accompany.agent.ui.clock.SelectAppsActivity) owner).adapter.notifyItemChanged(event.position);
        }
    }
}
