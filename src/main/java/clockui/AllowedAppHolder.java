/*
 * Fills one app cell from a SelectAppsViewModel.AppItem: the name and the check state come from
 * the item, and the icon comes from the system's PackageManager by package name.
 */
package clockui;

import android.content.pm.PackageManager;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.ellelin.accompany.agent.R;

import adapter.ViewBinder;
import item.ItemEvent;
import viewmodel.SelectAppsViewModel;

/**
 * Case 5: one app in SelectAppsActivity's list: its icon, name and whether it is allowed.
 */
public final class AllowedAppHolder extends ViewBinder {
    private final int type;

    public AllowedAppHolder(int type) {
        super(R.layout.agent_item_app);
        this.type = type;
    }

    @Override
    public void bindData(ItemEvent event) {
        // Other cases bind nothing into the cell.
        if (type != 5) return;
        SelectAppsViewModel.AppItem app = (SelectAppsViewModel.AppItem) event.data;
        event.holder.helper.setText(R.id.tv_name, app.getAppName());
        ((CheckBox) event.holder.helper.getView(R.id.cb_checked)).setChecked(app.getChecked());
        ImageView icon = (ImageView) event.holder.helper.getView(R.id.iv_icon);
        try {
            icon.setImageDrawable(icon.getContext().getPackageManager().getApplicationIcon(app.getPackageName()));
        } catch (PackageManager.NameNotFoundException e) {
            icon.setImageDrawable(null);
        }
    }
}
