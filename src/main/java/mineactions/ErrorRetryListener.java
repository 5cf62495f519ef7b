/*
 * Handles two of DesktopPetActivity's buttons, chosen by the type given at construction. Type 0
 * reloads the pet list from its first page. Every other type asks the launcher to pin the desktop
 * pet widget.
 */
package mineactions;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.os.Build;
import android.view.View;

import com.ellelin.accompany.user.R;
import com.ellelin.accompany.user.ui.mine.DesktopPetActivity;
import com.ellelin.accompany.user.ui.pet.DesktopPetWidgetProvider;

import viewmodels.DesktopPetViewModel;

import toast.ToastUtils;

/**
 * DesktopPetActivity's buttons. 0: the error view, loads the first page again. 1: invite the pet to the desktop,
 * asks the launcher to place the desktop pet widget (or says how to add it where the launcher can't).
 */
public final class ErrorRetryListener implements View.OnClickListener {
    private final DesktopPetActivity activity;
    private final int type;

    public ErrorRetryListener(DesktopPetActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        switch (type) {
            case 0:
                // Resetting with refreshing set makes PetListCallback treat the reload as a first
                // page: it shows the loading view and, on failure, the error view.
                activity.refreshHelper.reset(true);
                ((DesktopPetViewModel) activity.viewModel).loadList(activity.refreshHelper.page);
                break;
            default:
                AppWidgetManager manager = AppWidgetManager.getInstance(activity);
                // Pinning needs Android 8.0 and a launcher that supports it; the short-circuit
                // keeps isRequestPinAppWidgetSupported from being called on older versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.isRequestPinAppWidgetSupported()) {
                    // No extras or success callback are given, so nothing is reported back when
                    // the widget is placed.
                    manager.requestPinAppWidget(new ComponentName(activity, DesktopPetWidgetProvider.class), null, null);
                } else {
                    ToastUtils.show(R.string.user_desktop_pet_add_by_hand);
                }
                break;
        }
    }
}
