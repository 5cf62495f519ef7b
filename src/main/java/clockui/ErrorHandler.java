/*
 * For case 3, switches SelectAppsActivity's status layout to the error state on any error, without
 * reading the error value; nothing happens before the activity has its state controller.
 */
package clockui;

import com.ellelin.accompany.agent.ui.clock.SelectAppsActivity;

import results.ErrorCallback;
import status.StatusLayoutManager;

/**
 * Case 3: SelectAppsActivity's apps could not be read: the error state, with retry.
 */
public final class ErrorHandler implements ErrorCallback<Object> {
    private final int type;
    private final SelectAppsActivity activity;

    public ErrorHandler(int type, SelectAppsActivity activity) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onError(Object error) {
        if (type == 3 && activity.stateController != null) {
            activity.stateController.showState(StatusLayoutManager.ERROR);
        }
    }
}
