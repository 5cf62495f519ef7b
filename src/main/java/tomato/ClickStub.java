/*
 * Handles every click on MakeProgressActivity's screen, with type choosing the button. The start
 * button's single handler walks the session through FocusTimer's states. A PENDING timer prepares,
 * starts after PREPARE_MILLIS, and sends the start scene to the voice/AI service; a RUNNING one
 * asks to confirm the stop; a FINISHED one ends the session as done. The settings buttons open
 * other screens for a result, which the activity receives under the request codes given here.
 */
package tomato;

import android.content.Intent;
import android.view.View;

import com.ellelin.accompany.agent.ui.clock.ChooseTargetActivity;
import com.ellelin.accompany.agent.ui.clock.MakeProgressActivity;
import com.ellelin.accompany.agent.ui.clock.SelectAppsActivity;
import com.ellelin.accompany.agent.ui.clock.SoundSettingActivity;
import com.renmetor.apis.data.entity.response.AIScene;

import agent.PokeScheduler;
import agent.ServiceSender;
import databinding.MakeProgressBinding;
import progress.MakeProgressViewModel;
import progress.RunState;
import timer.FocusTimer;

/**
 * MakeProgressActivity's clicks: 0 start (then: give up or finish; after the end: finish), 1 back,
 * 2 hide the poke hint, 3 target and length (ChooseTargetActivity), 4 sounds (SoundSettingActivity),
 * 5 allowed apps (SelectAppsActivity), 6 the result's buttons close the screen. 3 to 5 only before the
 * start.
 */
public final class ClickStub implements View.OnClickListener {
    /** How long the timer prepares before it runs. */
    public static final long PREPARE_MILLIS = 3000L;

    private final MakeProgressActivity activity;
    private final int type;

    public ClickStub(MakeProgressActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        FocusTimer timer = activity.getTimerState();
        MakeProgressViewModel vm = activity.viewModel;
        MakeProgressBinding binding = activity.binding;
        // Settings buttons need the view model, which the cases below dereference, and a timer
        // still PENDING; otherwise the click is ignored.
        if (type >= 3 && type <= 5 && (vm == null || !timer.isState(RunState.PENDING))) return;
        switch (type) {
            case 0:
                if (timer.isState(RunState.PENDING)) {
                    // The screen stays PREPARING for the delay, and the timer starts ticking only
                    // when this callback runs.
                    timer.prepare(PREPARE_MILLIS, () -> {
                        timer.start();
                        return kotlin.Unit.INSTANCE;
                    });
                    Integer agentId = vm != null && vm.getAgentInfo() != null ? vm.getAgentInfo().getId() : null;
                    // Without agent info no scene is sent, but the timer still prepares.
                    if (agentId != null) {
                        ServiceSender.send(activity.getUserId(), agentId, AIScene.TOMATO_CLICK_START, true, true,
                                new PokeScheduler(15000L, null, new ActivityCallback(activity, 0),
                                        new ActivityCallback(activity, 1)), activity.getVoiceHistory());
                    }
                } else if (timer.isState(RunState.RUNNING)) {
                    activity.confirmStop(false);
                } else if (timer.isState(RunState.FINISHED) && vm != null && !vm.getFinished()) {
                    new FinishCallback(activity, 0).invoke();
                }
                break;
            case 1:
                activity.onBackPressed();
                break;
            case 2:
                if (binding != null) {
                    binding.ivPoke.setVisibility(View.GONE);
                    binding.viewPokeClose.setVisibility(View.GONE);
                }
                break;
            case 3:
                // The current settings go along as extras, so the chosen screen opens with them.
                activity.startActivityForResult(new Intent(activity, ChooseTargetActivity.class)
                        .putExtra("count_up", vm.getCountUp())
                        .putExtra("time_length", vm.getTimeLength())
                        .putExtra("target_info", vm.getTarget()), 10653);
                break;
            case 4:
                activity.startActivityForResult(new Intent(activity, SoundSettingActivity.class)
                        .putExtra("use_agent_voice", vm.getUseAgentVoice())
                        .putExtra("scene_sound_info", vm.getSceneSoundInfo()), 10654);
                break;
            case 5:
                activity.startActivityForResult(new Intent(activity, SelectAppsActivity.class)
                        .putExtra("focus_mode_info", vm.getFocusModeInfo()), 10655);
                break;
            // Type 6, and any other unlisted value, closes the screen.
            default:
                activity.finish();
                break;
        }
    }
}
