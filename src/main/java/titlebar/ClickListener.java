/*
 * Closes the activity behind a clicked view: the view's context is unwrapped through
 * ContextWrapper layers until an Activity appears. A chain with no Activity in it ends the loop,
 * and the click does nothing.
 */
package titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/**
 * Title-bar clicks; 0: the start icon closes the screen it is on.
 */
public final class ClickListener implements View.OnClickListener {
    public final int type;

    public ClickListener(int type) {
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) ((Activity) context).finish();
    }
}
