package binder;

import adapter.ItemListener;
import android.content.Intent;
import com.ellelin.accompany.home.ui.main.MainActivity;
import item.AgentItem;
import item.ItemEvent;
import navigation.ActivityNavigator;
import viewmodel.SelectAppsViewModel;

/**
 * Taps on list items: 4 an app in SelectAppsActivity is allowed or no longer; 9 on the home list the
 * add cell opens the agent editor and an agent is selected (logged out, both lead to login).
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
        } else if (type == 9) {
            MainActivity activity = (MainActivity) owner;
            AgentItem item = (AgentItem) event.data;
            if (activity.viewModel == null || !activity.viewModel.isLoggedIn()) {
                ActivityNavigator.navigate(activity, "/user_page/login", null);
            } else if (item.type == 0) {
                activity.startActivity(new Intent().setClassName(activity, "com.ellelin.accompany.agent.ui.detail.AgentDetailEditorActivity"));
            } else if (activity.getPager() != null) {
                activity.getPager().start(event.position);
            }
        }
    }
}
