/*
 * Drives the focus screen's time display and its end of session. The one-argument invoke takes the
 * seconds elapsed and writes them as minutes and seconds into the activity's time view. The
 * no-argument invoke handles the moment the length is reached. Both read the activity's binding,
 * view model and FocusTimer state when they are called, not when the callback is built.
 */
package tomato;

import com.ellelin.accompany.agent.R;
import com.ellelin.accompany.agent.ui.clock.MakeProgressActivity;

import java.util.Locale;

import databinding.MakeProgressBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import progress.MakeProgressViewModel;
import timer.FocusTimer;

/**
 * The timer's ticks (0): the time shown counts up from 00:00, or down from the length. Its end (1),
 * when the length is reached: a countdown stops and asks to finish; a count-up runs on and its
 * button now finishes.
 */
public final class StateCallback implements Function0<Unit>, Function1<Object, Unit> {
    private final MakeProgressActivity activity;
    private final int type;

    public StateCallback(MakeProgressActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public Unit invoke(Object elapsed) {
        MakeProgressBinding binding = activity.binding;
        MakeProgressViewModel vm = activity.viewModel;
        if (binding != null && vm != null) {
            int seconds = (Integer) elapsed;
            // A countdown shows the length minus the time elapsed, floored at zero. With a
            // 1500-second length, 1510 seconds elapsed shows 00:00 rather than a negative time.
            int shown = vm.getCountUp() ? seconds : Math.max(0, activity.getTimerState().getTotalSeconds() - seconds);
            // Minutes are not capped at 59, so 3725 seconds shows 62:05. Locale.ROOT keeps the
            // digits ASCII whatever the device language is.
            binding.tvTime.setText(String.format(Locale.ROOT, "%02d:%02d", shown / 60, shown % 60));
        }
        return Unit.INSTANCE;
    }

    @Override
    public Unit invoke() {
        MakeProgressViewModel vm = activity.viewModel;
        FocusTimer timer = activity.getTimerState();
        // A null view model takes the countdown path, so the timer is stopped and the finish
        // dialog opens.
        if (vm != null && vm.getCountUp()) {
            // The timer is left running here; only the start button's text and background change.
            activity.updateStartButton(R.string.agent_finish, R.drawable.agent_clock_bg_start_btn);
        } else {
            timer.stop();
            activity.showFinishDialog(activity.getString(R.string.agent_time_is_up), new FinishCallback(activity, 0));
        }
        return Unit.INSTANCE;
    }
}
