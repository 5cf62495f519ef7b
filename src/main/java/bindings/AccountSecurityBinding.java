/*
 * Holds the already found root and close-account row of the account security layout; getRoot
 * returns that root for display.
 */
package bindings;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.library.app.ui.text.DrawableTextView;

/** The views of user_activity_account_security that AccountSecurityActivity uses. */
public final class AccountSecurityBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final DrawableTextView tvCloseAccount;

    /**
     * Both fields are final and set only here.
     */
    public AccountSecurityBinding(ConstraintLayout root, DrawableTextView tvCloseAccount) {
        this.root = root;
        this.tvCloseAccount = tvCloseAccount;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
