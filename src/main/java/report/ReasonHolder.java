/*
 * Binds a ReasonItem to the reason layout. The TextView shows its name and takes its selected flag
 * as the view's selected state.
 */
package report;

import android.widget.TextView;

import com.ellelin.accompany.user.R;

import adapter.ViewBinder;

import item.ItemEvent;

/** Case 16: one reason in CreateReportActivity's grid, shown selected or not. */
public final class ReasonHolder extends ViewBinder {
    private final int type;

    public ReasonHolder(int type) {
        super(R.layout.user_item_report_reason);
        this.type = type;
    }

    @Override
    public void bindData(ItemEvent event) {
        ReasonItem reason = (ReasonItem) event.data;
        TextView view = (TextView) event.holder.helper.getView(R.id.tv_reason);
        view.setText(reason.getName());
        view.setSelected(reason.getSelected());
    }
}
