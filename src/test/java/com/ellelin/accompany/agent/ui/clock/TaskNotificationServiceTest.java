/*
 * Checks the life cycle of the task notification service without a server or logged-in user. It
 * starts the service, reads the foreground notification's default layout, sends the remove
 * broadcast, and expects the service to stop itself. After the controller destroys the service,
 * isRunning is false and notification 1001 is no longer posted.
 */
package com.ellelin.accompany.agent.ui.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ellelin.accompany.agent.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import alarm.TaskNotificationHelper;

/** The task notification starts on its default layout and goes away with the remove broadcast. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskNotificationServiceTest {

    @Test
    public void startsOnTheDefaultLayoutAndTheRemoveBroadcastStopsIt() {
        Application app = RuntimeEnvironment.getApplication();
        // The posting permission is granted so the notification can be shown.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // TaskNotificationHelper is initialised with the application before the service is
        // created.
        TaskNotificationHelper.init(app);
        ServiceController<TaskNotificationService> controller =
                Robolectric.buildService(TaskNotificationService.class).create().startCommand(0, 1);
        assertTrue(TaskNotificationService.isRunning);
        // This is the notification handed to startForeground, inflated so its text can be read.
        View shown = Shadows.shadowOf(controller.get()).getLastForegroundNotification().contentView.apply(app, null);
        assertEquals("专注陪伴中", ((TextView) shown.findViewById(R.id.tv_content)).getText().toString());

        // The action string has to match exactly the one the service listens for.
        app.sendBroadcast(new Intent("com.tomato.task.ACTION_REMOVE_NOTIFICATION"));
        // The broadcast is delivered on the main looper, so it only reaches the receiver once the
        // looper runs.
        ShadowLooper.idleMainLooper();
        assertTrue(Shadows.shadowOf(controller.get()).isStoppedBySelf());
        // isStoppedBySelf only records that stopSelf was called; onDestroy runs only when the
        // controller destroys the service, which clears isRunning and the notification.
        controller.destroy();
        assertFalse(TaskNotificationService.isRunning);
        assertNull(Shadows.shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1001));
    }
}
