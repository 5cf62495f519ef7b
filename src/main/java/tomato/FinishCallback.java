/*
 * Ends a session and switches the screen from the timer to the result; type 6 only gives haptic
 * feedback. The timer is stopped before its elapsed seconds are read, so the count handed to
 * finishTask cannot grow afterwards.
 */
package tomato;

import android.view.HapticFeedbackConstants;
import android.view.View;

import com.ellelin.accompany.agent.R;
import com.ellelin.accompany.agent.ui.clock.MakeProgressActivity;

import databinding.MakeProgressBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import progress.MakeProgressViewModel;

/**
 * How a session ends: 0 done, 3 given up (the timer stops, the server records it and the result
 * shows); 6 the give-up button is being held (a haptic tick).
 */
public final class FinishCallback implements Function0<Unit> {
    private final MakeProgressActivity activity;
    private final int type;

    public FinishCallback(MakeProgressActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public Unit invoke() {
        if (type == 6) {
            activity.getWindow().getDecorView().performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            return Unit.INSTANCE;
        }
        // Every type other than 0 and 6 counts as given up.
        boolean success = type == 0;
        activity.getTimerState().stop();
        MakeProgressViewModel vm = activity.viewModel;
        if (vm != null) {
            // The count is the whole seconds ticked since the start, for example 1500 after 25
            // minutes; a timer that never started reports 0.
            vm.finishTask(success, activity.getTimerState().getTicker().getElapsedSeconds());
        }
        MakeProgressBinding binding = activity.binding;
        if (binding != null) {
            binding.clTimer.setVisibility(View.GONE);
            binding.clResult.setVisibility(View.VISIBLE);
            binding.tvResult.setText(success ? R.string.agent_task_succeeded : R.string.agent_task_failed);
            binding.ivBurst.setVisibility(success ? View.VISIBLE : View.INVISIBLE);
        }
        return Unit.INSTANCE;
    }
}
