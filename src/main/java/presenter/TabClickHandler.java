/*
 * Switches the member centre by tab key: type 1 asks for "endorphin_info" and any other type for
 * "vip_info".
 */
package presenter;

import android.view.View;

import com.ellelin.accompany.user.ui.vip.MemberCenterActivity;

/** The member centre's tabs: case 0 the VIP tab, case 1 the endorphin tab. */
public final class TabClickHandler implements View.OnClickListener {
    private final MemberCenterActivity activity;
    private final int type;

    public TabClickHandler(MemberCenterActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        activity.switchTab(type == 1 ? "endorphin_info" : "vip_info");
    }
}
