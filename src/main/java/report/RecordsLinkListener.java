/*
 * Starts ReportRecordsActivity over the report form, which stays open beneath it. owner must be a
 * CreateReportActivity or the cast throws.
 */
package report;

import android.content.Intent;
import android.view.View;

import com.ellelin.accompany.user.ui.report.CreateReportActivity;
import com.ellelin.accompany.user.ui.report.ReportRecordsActivity;

/** Case 14: the title link of CreateReportActivity opens the user's report records. */
public final class RecordsLinkListener implements View.OnClickListener {
    private final int type;
    private final Object owner;

    public RecordsLinkListener(int type, Object owner) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        CreateReportActivity activity = (CreateReportActivity) owner;
        activity.startActivity(new Intent(activity, ReportRecordsActivity.class));
    }
}
