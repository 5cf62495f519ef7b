/*
 * Maps the preview player's states onto the view model's playState, for type 0 only.
 */
package alarm;

import com.ellelin.accompany.agent.ui.clock.SoundSettingActivity;

import audio.PlayerState;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import model.SoundItem;
import viewmodel.SoundSettingViewModel;

/**
 * Case 0: SoundSettingActivity's preview changed state: the view model's playState starts (loading),
 * gives the playing item, or finishes (stopped, ended or failed).
 */
public final class ItemClickListener implements Function2<SoundItem, PlayerState, Unit> {
    private final SoundSettingActivity activity;
    private final int type;

    public ItemClickListener(SoundSettingActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public Unit invoke(SoundItem item, PlayerState state) {
        SoundSettingViewModel vm = activity.viewModel;
        // Other types, or no view model yet, do nothing.
        if (type != 0 || vm == null) return Unit.INSTANCE;
        // PREPARING starts it and PLAYING reports the item; every other PlayerState ends it.
        if (state == PlayerState.PREPARING) {
            vm.getPlayState().start();
        } else if (state == PlayerState.PLAYING) {
            vm.getPlayState().success(item);
        } else {
            vm.getPlayState().finish();
        }
        return Unit.INSTANCE;
    }
}
