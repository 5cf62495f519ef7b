/*
 * Brings every placed desktop pet widget up to date on demand. It either calls
 * DesktopPetWidgetManager.updateAll directly or asks WorkManager for a single run of the same
 * WidgetUpdateWorker the regular refreshes use.
 */
package petwidget;

import android.content.Context;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.ellelin.accompany.user.ui.pet.DesktopPetWidgetManager;

/** Refreshes the placed desktop pet widgets now, outside the hourly worker. */
public final class PetWidgetUpdater {

    /**
     * Private because the class is only used through its static refresh.
     */
    private PetWidgetUpdater() {
    }

    /** async false: on the calling thread; true: as a one-off run of the widget worker. */
    public static void refresh(Context context, boolean async) {
        if (async) {
            // Returns at once; WorkManager runs the worker later, off the caller's thread.
            WorkManager.getInstance(context).enqueue(OneTimeWorkRequest.from(DesktopPetWidgetManager.WidgetUpdateWorker.class));
        } else {
            DesktopPetWidgetManager.INSTANCE.updateAll(context);
        }
    }
}
