/*
 * Holds the login screen's views as final fields, each set once by the constructor, so the
 * activity reaches them directly instead of looking them up by id; getRoot hands back the
 * ConstraintLayout that the activity shows as its content.
 */
package bindings;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** The views of user_activity_login that LoginActivity uses. */
public final class LoginBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final TextView btnLoginOrRegister;
    public final EditText etAccount;
    public final EditText etCode;
    public final ImageView ivBack;
    public final TextView tvAccountTag;
    public final TextView tvGetCode;

    public LoginBinding(ConstraintLayout root, TextView btnLoginOrRegister, EditText etAccount, EditText etCode,
            ImageView ivBack, TextView tvAccountTag, TextView tvGetCode) {
        this.root = root;
        this.btnLoginOrRegister = btnLoginOrRegister;
        this.etAccount = etAccount;
        this.etCode = etCode;
        this.ivBack = ivBack;
        this.tvAccountTag = tvAccountTag;
        this.tvGetCode = tvGetCode;
    }

    /**
     * Required by ViewBinding; it returns the same root object the constructor was given.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
