/*
 * On a click it collects the names of the selected ReasonItems. It stops with a toast when none is
 * selected or the trimmed description is empty. Otherwise it shows loading and passes the content
 * type, reasons, description, uploaded image URLs and trimmed contact to the view model's commit.
 * The checks run in that order, so only the first missing field is reported.
 */
package report;

import android.view.View;

import com.ellelin.accompany.user.ui.report.CreateReportActivity;

import java.util.ArrayList;
import java.util.List;

import bindings.CreateReportBinding;

import toast.ToastUtils;

/**
 * Case 8: CreateReportActivity's commit. The reasons (at least one) and the description are required, as their
 * titles say; then the report goes to the server with the content type, the screenshots and the contact.
 */
public final class CommitClickListener implements View.OnClickListener {
    private final int type;
    private final Object owner;
    private final int reportContentType;

    public CommitClickListener(int type, Object owner, int reportContentType) {
        this.type = type;
        this.owner = owner;
        this.reportContentType = reportContentType;
    }

    @Override
    public void onClick(View v) {
        // owner must be a CreateReportActivity, or this cast throws.
        CreateReportActivity activity = (CreateReportActivity) owner;
        CreateReportBinding binding = activity.binding;
        List<String> reasons = new ArrayList<>();
        for (ReasonItem item : activity.reasons) {
            if (item.getSelected()) reasons.add(item.getName());
        }
        if (reasons.isEmpty()) {
            ToastUtils.showText("请选择举报内容问题");
            return;
        }
        String description = binding.etDesc.getText().toString().trim();
        if (description.isEmpty()) {
            ToastUtils.showText("请填写问题描述");
            return;
        }
        // Loading is shown only after both checks pass; ReportObserver dismisses it when the
        // request completes.
        activity.showLoading();
        activity.viewModel.commit(reportContentType, reasons, description, activity.getImagePicker().getImages(),
                binding.etContact.getText().toString().trim());
    }
}
