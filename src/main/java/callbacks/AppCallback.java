/*
 * When run, asks ViewUtils whether the widget should show and only then refreshes it through
 * PetWidgetUpdater, passing the application and true.
 */
package callbacks;

import android.app.Application;

import petwidget.PetWidgetUpdater;

import userstate.ViewUtils;

/**
 * Case 3: the app went to the background, so the desktop pet widget shows the latest state.
 */
public final class AppCallback implements Runnable {
    private final int type;
    private final Application app;

    public AppCallback(int type, Application app) {
        this.type = type;
        this.app = app;
    }

    @Override
    public void run() {
        if (ViewUtils.shouldShowWidget()) {
            PetWidgetUpdater.refresh(app, true);
        }
    }
}
