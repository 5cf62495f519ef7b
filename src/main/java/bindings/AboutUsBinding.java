/*
 * Holds views already found in the about-us layout; getRoot hands the root to whatever displays
 * the layout.
 */
package bindings;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** The views of user_activity_about_us that AboutUsActivity uses. */
public final class AboutUsBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final TextView tvFillingInfo;
    public final TextView tvNameAndVersion;
    public final TextView tvPrivacyPolicy;
    public final TextView tvTermsOfUse;

    /**
     * Does no lookup itself, so whoever builds it must pass the views of one inflated layout. The
     * fields never change afterwards.
     */
    public AboutUsBinding(ConstraintLayout root, TextView tvFillingInfo, TextView tvNameAndVersion,
            TextView tvPrivacyPolicy, TextView tvTermsOfUse) {
        this.root = root;
        this.tvFillingInfo = tvFillingInfo;
        this.tvNameAndVersion = tvNameAndVersion;
        this.tvPrivacyPolicy = tvPrivacyPolicy;
        this.tvTermsOfUse = tvTermsOfUse;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
