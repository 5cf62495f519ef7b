/*
 * Case 4 returns at once. Every other case treats the held view as a WebPageStateView, so it must
 * be built with one, and sends a RELOAD PageAction through that view's event source; it does
 * nothing while the source is null.
 */
package click;

import android.view.View;

import action.PageAction;

import com.library.app.web.widgets.WebPageStateView;

import events.EventSource;

/**
 * Clicks merged into one class by case, each with its view. 4: a tap on ErrorView retries, but the view keeps no
 * RetryListener (setOnRetryListener is empty), so nothing runs. 5: a tap on WebPageStateView's error view reloads the page.
 */
public final class ViewClickListener implements View.OnClickListener {
    private final int type;
    private final View view;

    public ViewClickListener(int type, View view) {
        this.type = type;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (type == 4) return;
        EventSource source = ((WebPageStateView) view).eventSource;
        if (source != null) source.dispatch(new PageAction(PageAction.RELOAD));
    }
}
