/*
 * create returns an EndorphinInfoFragment for "endorphin_info" and a VipInfoFragment for every
 * other tag. onSwitched does nothing.
 */
package factory;

import androidx.fragment.app.Fragment;

import com.ellelin.accompany.user.ui.vip.EndorphinInfoFragment;
import com.ellelin.accompany.user.ui.vip.VipInfoFragment;

import fragment.FragmentSwitcher;

/**
 * Merged lambdas of the fragment switchers. Case 1: the member centre's factory ("vip_info",
 * "endorphin_info"). Case 2: the voice chooser's switch listener; its pages need nothing on a switch.
 */
public final class FragmentFactory implements FragmentSwitcher.Factory, FragmentSwitcher.Listener {
    private final int type;

    public FragmentFactory(int type) {
        this.type = type;
    }

    @Override
    public Fragment create(String tag) {
        // Any other tag, including "vip_info" or an unknown one, gives a VipInfoFragment.
        return "endorphin_info".equals(tag) ? new EndorphinInfoFragment() : new VipInfoFragment();
    }

    @Override
    public void onSwitched(String tag, Fragment fragment) {
    }
}
