/*
 * Gathers the quick-login screen's views into final fields, all set once by the constructor, so
 * the activity reads them directly instead of looking them up by id. The checkbox and the
 * change-phone text are typed as the library's drawable widgets, not plain Android views, so code
 * using them gets those types without a cast.
 */
package bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.library.app.ui.text.DrawableCheckBox;
import com.library.app.ui.text.DrawableTextView;

/** The views of user_activity_quick_login that QuickLoginActivity uses. */
public final class QuickLoginBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final TextView btnEmailLogin;
    public final TextView btnPhoneLogin;
    public final DrawableCheckBox cbServiceAgreement;
    public final ImageView ivWarn;
    public final DrawableTextView tvChangePhone;
    public final TextView tvPhoneNumber;
    public final TextView tvPrivacyAgreement;
    public final TextView tvServiceAgreement;

    public QuickLoginBinding(ConstraintLayout root, TextView btnEmailLogin, TextView btnPhoneLogin,
            DrawableCheckBox cbServiceAgreement, ImageView ivWarn, DrawableTextView tvChangePhone, TextView tvPhoneNumber,
            TextView tvPrivacyAgreement, TextView tvServiceAgreement) {
        this.root = root;
        this.btnEmailLogin = btnEmailLogin;
        this.btnPhoneLogin = btnPhoneLogin;
        this.cbServiceAgreement = cbServiceAgreement;
        this.ivWarn = ivWarn;
        this.tvChangePhone = tvChangePhone;
        this.tvPhoneNumber = tvPhoneNumber;
        this.tvPrivacyAgreement = tvPrivacyAgreement;
        this.tvServiceAgreement = tvServiceAgreement;
    }

    /**
     * Returns the root given to the constructor, the view every other field of this binding sits
     * under.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
