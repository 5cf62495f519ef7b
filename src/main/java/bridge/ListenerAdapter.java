/*
 * Supplies the fragment that FragmentSwitcher shows for the voice chooser: every create call
 * builds a fresh VoiceListFragment from the activity's current selectable value, whatever tag is
 * asked for.
 */
package bridge;

import androidx.fragment.app.Fragment;

import com.ellelin.accompany.user.ui.voice.BaseVoiceListActivity;
import com.ellelin.accompany.user.ui.voice.VoiceListFragment;

import fragment.FragmentSwitcher;

/** Case 26: the voice chooser's factory; "voice_list" is the list of the user's voices. */
public final class ListenerAdapter implements FragmentSwitcher.Factory {
    private final int type;
    private final BaseVoiceListActivity<?, ?> activity;

    public ListenerAdapter(int type, BaseVoiceListActivity<?, ?> activity) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public Fragment create(String tag) {
        return VoiceListFragment.newInstance(activity.selectable);
    }
}
