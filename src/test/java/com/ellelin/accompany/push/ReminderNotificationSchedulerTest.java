/*
 * Tests ReminderNotificationScheduler. schedule sets an exact alarm at the requested time. Firing
 * that alarm's PendingIntent posts a notification under tag plan_reminder_local, keyed by the
 * trimmed id's hashCode, whose tap intent opens MainActivity with a plan-list deep link. The
 * second test checks that cancel returns true only while a reminder exists and that schedule
 * refuses a blank id.
 */
package com.ellelin.accompany.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.ellelin.accompany.AppTestBase;
import com.ellelin.accompany.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class ReminderNotificationSchedulerTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarms = app.getSystemService(AlarmManager.class);

    @Test
    public void reminderFiresAndOpensPlanList() throws Exception {
        // Allowing exact alarms lets the test expect the WINDOW_EXACT window at 133.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        long at = System.currentTimeMillis() + 60_000;
        // The id is passed with spaces around it, yet the lookup at 139 uses "plan-7".hashCode(),
        // so schedule must trim the id before deriving the notification id.
        assertTrue(ReminderNotificationScheduler.INSTANCE.schedule(app, "背单词", "该背单词了", at, " plan-7 "));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(at, alarm.getTriggerAtMs());
        assertEquals(ShadowAlarmManager.WINDOW_EXACT, alarm.getWindowLengthMs());

        // Sending the alarm's operation delivers what the alarm would; idling the main looper then
        // runs the resulting work before the notification lookup.
        alarm.operation.send();
        ShadowLooper.idleMainLooper();

        Notification shown = shadowOf(app.getSystemService(NotificationManager.class))
                .getNotification("plan_reminder_local", "plan-7".hashCode());
        assertEquals("背单词", shown.extras.getString(Notification.EXTRA_TITLE));
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // The destination travels as a deep-link URI with source and type query parameters rather
        // than as extras.
        assertEquals("tomatorn://plan/list?source=local_reminder&type=plan_reminder", open.getDataString());
    }

    @Test
    public void cancelRemovesReminder() {
        ReminderNotificationScheduler.INSTANCE.schedule(app, "背单词", "", System.currentTimeMillis() + 60_000, "plan-7");
        assertTrue(ReminderNotificationScheduler.INSTANCE.cancel(app, "plan-7"));
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        // A second cancel of the same id reports false because nothing is left to remove.
        assertFalse(ReminderNotificationScheduler.INSTANCE.cancel(app, "plan-7"));
        // A blank id, which trims to empty, together with a trigger time of 0 must make schedule
        // return false.
        assertFalse(ReminderNotificationScheduler.INSTANCE.schedule(app, "背单词", "", 0, " "));
    }
}
