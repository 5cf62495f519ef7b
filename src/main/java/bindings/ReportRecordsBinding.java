/*
 * Pairs the report-records screen's root layout with its StatefulRecyclerView, the one child the
 * activity needs; the constructor fixes both.
 */
package bindings;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belnovan.app.adapter.srv.StatefulRecyclerView;

/** The views of user_activity_report_records that ReportRecordsActivity uses. */
public final class ReportRecordsBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final StatefulRecyclerView srv;

    public ReportRecordsBinding(ConstraintLayout root, StatefulRecyclerView srv) {
        this.root = root;
        this.srv = srv;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
