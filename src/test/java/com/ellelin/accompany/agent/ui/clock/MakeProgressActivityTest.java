/*
 * Runs the focus timer, MakeProgressActivity, on Robolectric's fake clock. The first test goes
 * through choosing a target and length, a countdown reflected in the notification, the finish
 * dialog, and the favor increase the server records. The second test checks that turning agent
 * voice off still shows the opening scene text but creates no player. notification() turns the
 * content RemoteViews of the posted notification into a real View, so its widgets can be read.
 */
package com.ellelin.accompany.agent.ui.clock;

import static com.ellelin.accompany.AppTestBase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.TextView;

import com.ellelin.accompany.agent.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.renmetor.apis.data.entity.response.MakeProgressSettings;
import com.renmetor.apis.data.entity.response.TomatoTarget;
import com.renmetor.apis.data.entity.response.SoulInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import agent.OpeningScene;
import config.AppConfig;
import progress.RunState;

public class MakeProgressActivityTest extends FocusTestBase {

    private View notification() {
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // The notification is looked up by id 1001, and its content view is inflated with the
        // application as context.
        return Shadows.shadowOf(nm).getNotification(1001).contentView.apply(app, null);
    }

    @Test
    public void countdownRunsToItsEndAndShowsTheFinishDialog() throws Exception {
        // The server row and the SoulInfo extra both start at favor 3, so the increase can be
        // checked on the screen and on the server.
        JsonObject soul = new JsonObject();
        soul.addProperty("owner", userId);
        soul.addProperty("favor", 3);
        int soulId = server.store.insert("souls", soul).get("id").getAsInt();
        SoulInfo agent = new SoulInfo();
        agent.setId(soulId);
        agent.setNickname("小番茄");
        agent.setFavor(3);
        // The permission is granted and the notification service started before the timer opens,
        // so the timer's notification can be posted.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Robolectric.buildService(TaskNotificationService.class).create().startCommand(0, 1);

        MakeProgressActivity activity = Robolectric.buildActivity(MakeProgressActivity.class, new Intent(app, MakeProgressActivity.class)
                .putExtra("agent_info", agent).putExtra("opening_scene_voice", new OpeningScene("准备好了吗？", null, "r0"))).setup().get();
        // Before any choice the timer shows 30 minutes, and the chooser is opened with time_length
        // 30.
        assertEquals("30:00", activity.binding.tvTime.getText().toString());
        // the target and length chosen in ChooseTargetActivity come back to the timer
        activity.binding.tvTargetValue.performClick();
        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(30, chooser.getIntExtra("time_length", -1));
        TomatoTarget target = new TomatoTarget();
        target.setTarget("写作业");
        // receiveResult delivers the chooser's result to the activity: the new target text, and a
        // length of 5 that shows as 05:00.
        Shadows.shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra("target_info", target).putExtra("time_length", 5));
        assertEquals("写作业", activity.binding.tvTargetValue.getText().toString());
        assertEquals("05:00", activity.binding.tvTime.getText().toString());

        activity.binding.tvStart.performClick();
        // Three seconds of fake time on the main looper let the start complete, so the timer is
        // RUNNING.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(activity.getTimerState().isState(RunState.RUNNING));
        // The task id arrives asynchronously once the server has created the task.
        waitFor(() -> activity.viewModel.getTaskId() != null);
        Chronometer chronometer = notification().findViewById(R.id.chronometer);
        assertTrue(chronometer.isCountDown());
        // For a countdown Chronometer the base minus the current time is the time left in
        // milliseconds. Five minutes is 300000 ms, and the window allows up to five seconds to
        // have passed since the start.
        long left = chronometer.getBase() - android.os.SystemClock.elapsedRealtime();
        assertTrue(left > 295000 && left <= 300000);

        // The fake clock is advanced through the full 300 seconds of the 05:00 countdown, one
        // second per step.
        for (int second = 0; second < 300; second++) ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("时间到啦，这次专注完成了！", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("00:00", activity.binding.tvTime.getText().toString());
        // When the countdown ends, the notification text switches to the focus length in minutes.
        assertEquals("本次专注5分钟", ((TextView) notification().findViewById(R.id.tv_content)).getText().toString());

        // Confirming the finish dialog reports completion; the server raises favor from 3 to 4,
        // and the result panel shows +1 and the total of 4.
        dialog.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> activity.binding.tvEncourage.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.binding.clResult.getVisibility());
        assertEquals("好感度 +1", activity.binding.tvLikeDelta.getText().toString());
        assertEquals("当前好感度 4", activity.binding.tvLikeTotal.getText().toString());
        assertEquals("太棒了，你完成了这次专注！", activity.binding.tvEncourage.getText().toString());
        assertEquals(4, server.store.byId("souls", soulId).get("favor").getAsInt());
        // The task row the server created holds the target chosen through the chooser.
        assertEquals("写作业", server.store.first("tasks", row -> true).get("target").getAsString());
    }

    @Test
    public void withAgentVoiceTurnedOffTheOpeningSceneIsShownButNotPlayed() {
        MakeProgressSettings settings = new MakeProgressSettings();
        settings.setUseAgentVoice(false);
        // The setting is stored before launch, so the activity reads it in onCreate.
        AppConfig.getPreferences().makeProgressSettings.set(MakeProgressSettings.Companion.toCache(new Gson(), settings));
        SoulInfo agent = new SoulInfo();
        agent.setId(1);
        MakeProgressActivity activity = Robolectric.buildActivity(MakeProgressActivity.class, new Intent(app, MakeProgressActivity.class)
                .putExtra("agent_info", agent).putExtra("opening_scene_voice", new OpeningScene("准备好了吗？", "/tmp/voice.wav", "r0"))).setup().get();
        assertEquals("准备好了吗？", activity.binding.tvAgentDesc.getText().toString());
        // A null player means no audio playback was ever created.
        assertNull(activity.getAudioPlayer().player);
    }
}
