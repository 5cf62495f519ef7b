/*
 * On success, replaces SelectAppsActivity's app list wholesale and redraws it; on completion,
 * picks between the empty and content states by whether that list is empty.
 */
package clockui;

import com.ellelin.accompany.agent.ui.clock.SelectAppsActivity;

import java.util.List;

import results.CompleteCallback;
import results.SuccessCallback;
import status.StatusLayoutManager;

/**
 * SelectAppsActivity's apps: when they arrive they fill the list; when loading ends without an
 * error the list shows, or the empty state when there are none.
 */
public final class SelectAppsDataCallback implements SuccessCallback<List<?>>, CompleteCallback {
    private final SelectAppsActivity activity;

    public SelectAppsDataCallback(SelectAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(List<?> apps) {
        activity.appList.clear();
        activity.appList.addAll(apps);
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onComplete() {
        StatusLayoutManager states = activity.stateController;
        // An error state already on screen is left alone, so completion after a failure does not
        // cover it with an empty list.
        if (states != null && states.state != StatusLayoutManager.ERROR) {
            states.showState(activity.appList.isEmpty() ? StatusLayoutManager.EMPTY : StatusLayoutManager.CONTENT);
        }
    }
}
