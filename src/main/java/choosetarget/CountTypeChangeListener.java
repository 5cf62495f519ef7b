/*
 * Swaps the hint under ChooseTargetActivity's ruler when the count direction changes: the count-up
 * radio button picks the count-up text, and any other checked id picks the default one.
 */
package choosetarget;

import android.widget.RadioGroup;

import com.ellelin.accompany.agent.R;
import com.ellelin.accompany.agent.ui.clock.ChooseTargetActivity;

import databinding.AgentActivityChooseTargetBinding;

/**
 * Counting up or down in ChooseTargetActivity: the ruler's hint says what the length means.
 */
public final class CountTypeChangeListener implements RadioGroup.OnCheckedChangeListener {
    private final ChooseTargetActivity activity;

    public CountTypeChangeListener(ChooseTargetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        AgentActivityChooseTargetBinding binding = activity.binding;
        // A change that comes before the binding exists is ignored.
        if (binding == null) return;
        binding.tvTimeHint.setText(checkedId == R.id.rb_count_up ? R.string.agent_time_hint_count_up : R.string.agent_time_hint);
    }
}
