/*
 * Runs the side effects of each run state the activity's timer passes through. The view model and
 * the activity's helpers hold the data, and this callback orders the calls on them. The one task
 * notification is started on preparing and on running. Its content is then replaced in turn by
 * default, timer and result data.
 */
package agent;

import android.os.SystemClock;

import com.ellelin.accompany.agent.R;
import com.ellelin.accompany.agent.ui.clock.MakeProgressActivity;
import com.renmetor.apis.data.entity.response.SceneSoundInfo;
import com.renmetor.apis.utils.audio.exo.ExoAudioPlayer;

import alarm.TaskDefaultData;
import alarm.TaskNotificationHelper;
import alarm.TaskResultData;
import alarm.TaskTimerData;
import audio.PlayCallback;
import audio.PlaybackConfig;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import progress.MakeProgressViewModel;
import progress.RunState;

/**
 * Case 4: the focus timer's state changes in MakeProgressActivity. Preparing starts the task
 * notification; running keeps the screen on (strict mode), saves the settings, starts the server's
 * task, the timed scenes, the scene sound and the notification's timer; the end stops them and the
 * notification shows the result.
 */
public final class ResultCallback implements Function1<Object, Unit> {
    private final int type;
    private final MakeProgressActivity activity;

    public ResultCallback(int type, MakeProgressActivity activity) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public Unit invoke(Object state) {
        MakeProgressViewModel vm = activity.viewModel;
        // Other types, or an activity without a view model yet, do nothing.
        if (type != 4 || vm == null) return Unit.INSTANCE;
        // Null when the view model has no agent info.
        String name = vm.getAgentInfo() != null ? vm.getAgentInfo().getNickname() : null;
        // A null state throws NullPointerException at the switch.
        switch ((RunState) state) {
            case PREPARING: {
                activity.updateStartButton(R.string.agent_preparing, R.drawable.agent_clock_bg_start_btn);
                TaskDefaultData data = activity.getTaskDefaultData();
                data.setTitle(name);
                data.setContent(activity.getString(R.string.agent_preparing));
                TaskNotificationHelper.start(activity);
                TaskNotificationHelper.update(activity, data);
                break;
            }
            case RUNNING: {
                activity.updateStartButton(R.string.agent_give_up, R.drawable.agent_bg_warning_btn_circle);
                activity.setKeepScreenOn(true);
                vm.saveSettings();
                vm.startTask();
                activity.getSceneController().start();
                SceneSoundInfo sound = vm.getSceneSoundInfo();
                // A sound whose uid is UID_NONE gets no player.
                if (sound != null && !SceneSoundInfo.UID_NONE.equals(sound.getUid())) {
                    // The player is kept on the activity so the FINISHED branch can stop it.
                    ExoAudioPlayer player = new ExoAudioPlayer(activity);
                    activity.setSceneAudioPlayer(player);
                    player.prepare(new PlayCallback(sound, 4), new PlaybackConfig(true));
                }
                int total = activity.getTimerState().getTotalSeconds();
                TaskTimerData data = activity.getTaskTimerData();
                data.setTitle(name);
                data.setContent(vm.getTarget() != null ? vm.getTarget().getTarget() : null);
                data.setCountDown(!vm.getCountUp());
                // This is the chronometer base. Counting down, it is now plus the total: 25
                // minutes gives now + 1,500,000 ms, so the display starts at 25:00 and falls.
                // Counting up, the base is now, so the display starts at zero.
                data.setBase(SystemClock.elapsedRealtime() + (vm.getCountUp() ? 0 : total * 1000L));
                data.setRunning(true);
                TaskNotificationHelper.start(activity);
                TaskNotificationHelper.update(activity, data);
                break;
            }
            case FINISHED: {
                activity.updateStartButton(R.string.agent_finish, R.drawable.agent_clock_bg_start_btn);
                activity.setKeepScreenOn(false);
                activity.getSceneController().stop();
                ExoAudioPlayer player = activity.getSceneAudioPlayer();
                // No player exists when no sound was played, hence the null check.
                if (player != null) player.stop();
                TaskResultData data = activity.getTaskResultData();
                data.setTitle(name);
                // Whole minutes by integer division: 149 elapsed seconds report 2.
                data.setContent(activity.getString(R.string.agent_task_result,
                        activity.getTimerState().getTicker().getElapsedSeconds() / 60));
                // Unlike the other states there is no start call here; the result only replaces
                // the data shown.
                TaskNotificationHelper.update(activity, data);
                break;
            }
            default:
                // Every other state resets the button to its start label.
                activity.updateStartButton(R.string.agent_start, R.drawable.agent_clock_bg_start_btn);
                break;
        }
        return Unit.INSTANCE;
    }
}
