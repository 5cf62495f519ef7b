package com.ellelin.accompany.agent.ui.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.TextView;

import com.ellelin.accompany.agent.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import alarm.TaskNotificationHelper;
import alarm.TaskTimerData;

@org.robolectric.annotation.Config(application = Application.class)
@RunWith(org.robolectric.RobolectricTestRunner.class)
public class TaskNotificationServiceTest {

    @Test
    public void timerBroadcastShowsRunningTimerAndRemoveStopsTheService() {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        TaskNotificationHelper.init(app);
        ServiceController<TaskNotificationService> controller =
                Robolectric.buildService(TaskNotificationService.class).create().startCommand(0, 1);
        assertTrue(TaskNotificationService.isRunning);

        // 25 minutes left of a countdown, as MakeProgressActivity sends it
        long base = SystemClock.elapsedRealtime() + 25 * 60 * 1000L;
        TaskTimerData data = new TaskTimerData("番茄", "专注中", base, true, true);
        TaskNotificationHelper.update(app, data);
        ShadowLooper.idleMainLooper();

        NotificationManager nm = app.getSystemService(NotificationManager.class);
        Notification n = Shadows.shadowOf(nm).getNotification(1001);
        View shown = n.contentView.apply(app, null);
        Chronometer chronometer = shown.findViewById(R.id.chronometer);
        assertEquals(base, chronometer.getBase());
        assertTrue(chronometer.isCountDown());
        assertEquals("25:00", chronometer.getText().toString());
        assertEquals("专注中", ((TextView) shown.findViewById(R.id.tv_content)).getText().toString());

        app.sendBroadcast(new android.content.Intent("com.tomato.task.ACTION_REMOVE_NOTIFICATION"));
        ShadowLooper.idleMainLooper();
        assertTrue(Shadows.shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
        assertEquals(false, TaskNotificationService.isRunning);
        assertNull(Shadows.shadowOf(nm).getNotification(1001));
    }
}
