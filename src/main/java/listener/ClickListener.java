/*
 * Opens EndorphinChangeLogActivity from the clicked view's own context, so it keeps no reference
 * to any screen.
 */
package listener;

import android.content.Intent;
import android.view.View;

import com.ellelin.accompany.user.ui.vip.EndorphinChangeLogActivity;

/** Case 17: the member centre's record link opens the endorphin records. */
public final class ClickListener implements View.OnClickListener {
    private final int type;

    public ClickListener(int type) {
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        v.getContext().startActivity(new Intent(v.getContext(), EndorphinChangeLogActivity.class));
    }
}
