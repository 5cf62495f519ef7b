/*
 * Turns a click on one of WebPageTitleBar's buttons into a PageAction carrying the button's type
 * and dispatches it to the bar's eventSource. While no eventSource is set, the click is dropped.
 */
package titlebar;

import android.view.View;

import action.PageAction;

import com.library.app.web.simple.widgets.WebPageTitleBar;

/** WebPageTitleBar's buttons, asked of the page's presenter: 0 cancel (stop loading), 1 reload, 2 back. */
public final class TitleBarClickListener implements View.OnClickListener {
    private final WebPageTitleBar titleBar;
    private final int type;

    public TitleBarClickListener(WebPageTitleBar titleBar, int type) {
        this.titleBar = titleBar;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        if (titleBar.eventSource != null) titleBar.eventSource.dispatch(new PageAction(type));
    }
}
