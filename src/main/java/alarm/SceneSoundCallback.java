/*
 * Removes a deleted uploaded sound from the activity's shared sounds list, the same list
 * ViewHolderFactory reorders. Only a RemoteSound whose id equals the given one can match, so
 * built-in sounds are never removed. Only the first match is taken out, and the adapter redraws
 * only when something was removed.
 */
package alarm;

import com.ellelin.accompany.agent.ui.clock.SoundSettingActivity;
import com.renmetor.apis.data.entity.response.SceneSoundInfo;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import model.SoundItem;

/**
 * A scene sound was deleted: it leaves SoundSettingActivity's list; when it was the chosen one, the
 * first sound is chosen instead.
 */
public final class SceneSoundCallback implements Function1<Integer, Unit> {
    private final SoundSettingActivity activity;

    public SceneSoundCallback(SoundSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke(Integer id) {
        ArrayList<Object> sounds = activity.getSounds();
        if (sounds == null) return Unit.INSTANCE;
        for (Object each : sounds) {
            if (!(each instanceof SoundItem)) continue;
            SceneSoundInfo info = ((SoundItem) each).getSceneSoundInfo();
            if (info instanceof SceneSoundInfo.RemoteSound && id.equals(((SceneSoundInfo.RemoteSound) info).getId())) {
                // The loop must stop right after this removal, because a for-each over an
                // ArrayList throws ConcurrentModificationException on its next step after a
                // structural change.
                sounds.remove(each);
                if (((SoundItem) each).getChecked()) activity.setFirstItemSelected(true);
                activity.getAdapter().notifyDataSetChanged();
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
