/*
 * Item listener that deletes a long-pressed sound through the view model, using the sound's remote
 * id.
 */
package alarm;

import com.ellelin.accompany.agent.ui.clock.SoundSettingActivity;
import com.renmetor.apis.data.entity.response.SceneSoundInfo;

import adapter.ItemListener;
import item.ItemEvent;
import model.SoundItem;
import viewmodel.SoundSettingViewModel;

/**
 * Case 2: a long press on a scene sound the user uploaded deletes it.
 */
public final class ItemBindCallback implements ItemListener {
    private final int type;
    private final SoundSettingActivity activity;

    public ItemBindCallback(int type, SoundSettingActivity activity) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onItemEvent(ItemEvent event) {
        SoundSettingViewModel vm = activity.viewModel;
        // Other types, a missing view model, or items that are not a SoundItem are ignored.
        if (type != 2 || vm == null || !(event.data instanceof SoundItem)) return;
        SceneSoundInfo info = ((SoundItem) event.data).getSceneSoundInfo();
        // Only remote sounds marked editable and carrying an id are deleted; any other kind of
        // sound is left alone.
        if (info instanceof SceneSoundInfo.RemoteSound && ((SceneSoundInfo.RemoteSound) info).getEditable()
                && ((SceneSoundInfo.RemoteSound) info).getId() != null) {
            vm.delete(((SceneSoundInfo.RemoteSound) info).getId());
        }
    }
}
