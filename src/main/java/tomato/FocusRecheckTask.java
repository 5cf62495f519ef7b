/*
 * A Runnable for MakeProgressActivity whose type picks its job: type 1 scrolls the agent's text to
 * the bottom, and type 0 handles the user having left during strict focus mode. For type 0 it
 * checks again that the user is still away. It then sends the matching scene when agent info
 * exists and brings the existing screen back to the front.
 */
package tomato;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.ellelin.accompany.agent.ui.clock.MakeProgressActivity;
import com.renmetor.apis.data.entity.response.AIScene;

import agent.PokeScheduler;
import agent.ServiceSender;
import databinding.MakeProgressBinding;
import progress.MakeProgressViewModel;

/**
 * 0: strict focus mode, the user is still away from an active session two seconds after leaving:
 * the agent is told (another app was opened) and the screen comes back to the front. 1: the agent's
 * text scrolls to its end.
 */
public final class FocusRecheckTask implements Runnable {
    private final MakeProgressActivity activity;
    private final int type;

    public FocusRecheckTask(MakeProgressActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void run() {
        if (type == 1) {
            MakeProgressBinding binding = activity.binding;
            if (binding != null) binding.scAgentDesc.fullScroll(View.FOCUS_DOWN);
            return;
        }
        // A finishing activity, or one that is at least STARTED again because the user returned,
        // needs nothing.
        if (activity.isFinishing() || activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        MakeProgressViewModel vm = activity.viewModel;
        Integer agentId = vm != null && vm.getAgentInfo() != null ? vm.getAgentInfo().getId() : null;
        if (agentId != null) {
            ServiceSender.send(activity.getUserId(), agentId, AIScene.TOMATO_CLICK_OTHER_APP_AFTER_START, true, true,
                    new PokeScheduler(15000L, null, new ActivityCallback(activity, 0), new ActivityCallback(activity, 1)),
                    activity.getVoiceHistory());
        }
        // REORDER_TO_FRONT brings the existing instance forward instead of stacking a new one. The
        // intent is sent even when no scene could be.
        activity.startActivity(new Intent(activity, MakeProgressActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
