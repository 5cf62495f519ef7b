/*
 * Turns one page of scene sounds into SoundItem rows added to the end of the activity's shared
 * sounds list. It then redraws the list, picks the opening scene's sound if nothing is picked yet,
 * advances the activity's page counter and updates the footer. Nothing happens unless the case is
 * 17 and the list exists.
 */
package handler;

import com.ellelin.accompany.agent.ui.clock.SoundSettingActivity;
import com.renmetor.apis.data.entity.response.BasePageInfo;
import com.renmetor.apis.data.entity.response.SceneSoundInfo;
import com.renmetor.apis.data.entity.response.VoiceResourceInfo;

import java.util.ArrayList;

import alarm.ViewHolderFactory;
import callback.DataCallback;
import model.SoundItem;

/**
 * Case 17: a page of the user's uploaded scene sounds arrived in SoundSettingActivity: they join the
 * list (the user's own can be deleted), the one the screen was opened with is chosen, and the
 * footer shows whether more follow.
 */
public final class ObserverAdapter implements DataCallback<Object> {
    private final int type;
    private final SoundSettingActivity activity;
    private final Integer userId;

    public ObserverAdapter(int type, SoundSettingActivity activity, Integer userId) {
        this.type = type;
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onData(Object data) {
        ArrayList<Object> sounds = activity.getSounds();
        // With no list there is nothing to add to, so the page is dropped and the page counter
        // does not move.
        if (type != 17 || sounds == null) return;
        BasePageInfo<VoiceResourceInfo> page = (BasePageInfo<VoiceResourceInfo>) data;
        if (page.getData() != null) {
            for (VoiceResourceInfo info : page.getData()) {
                sounds.add(new SoundItem(new SceneSoundInfo.RemoteSound(userId, info), false, 0));
            }
        }
        activity.getAdapter().notifyDataSetChanged();
        // This is checked after every page, so a sound the user has already chosen is kept when
        // later pages arrive.
        if (!ViewHolderFactory.chosen(activity)) ViewHolderFactory.chooseByUid(activity, activity.getSceneUid());
        // The counter advances even when the page had no data, so the next request asks for the
        // following page.
        activity.getPageInfo().page++;
        if (activity.getLoadMoreDecoration() != null) activity.getLoadMoreDecoration().setState(page.hasMore() ? 2 : 4);
    }
}
