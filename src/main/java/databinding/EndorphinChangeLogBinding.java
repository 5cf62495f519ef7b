/*
 * Holds the change-log screen's two views in public final fields fixed by the constructor, so the
 * screen reads them without lookups; getRoot returns rootView.
 */
package databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belnovan.app.adapter.srv.StatefulRecyclerView;

/** user_activity_endorphin_change_log: the records' stateful list. */
public final class EndorphinChangeLogBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final StatefulRecyclerView srv;

    public EndorphinChangeLogBinding(ConstraintLayout rootView, StatefulRecyclerView srv) {
        this.rootView = rootView;
        this.srv = srv;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
