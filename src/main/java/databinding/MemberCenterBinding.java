/*
 * Passes the member center screen its views through public final fields that the constructor sets
 * in parameter order, so callers must pass the two radio buttons, their group, the title and the
 * record text in exactly that order; getRoot returns rootView.
 */
package databinding;

import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belnovan.app.widgets.title.SimpleTitleView;

/** user_activity_member_center: the VIP/endorphin tabs, the title and the record link. */
public final class MemberCenterBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final RadioButton rbEndorphin;
    public final RadioButton rbVip;
    public final RadioGroup rg;
    public final SimpleTitleView stv;
    public final TextView tvRecord;

    public MemberCenterBinding(ConstraintLayout rootView, RadioButton rbEndorphin, RadioButton rbVip, RadioGroup rg,
                               SimpleTitleView stv, TextView tvRecord) {
        this.rootView = rootView;
        this.rbEndorphin = rbEndorphin;
        this.rbVip = rbVip;
        this.rg = rg;
        this.stv = stv;
        this.tvRecord = tvRecord;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
