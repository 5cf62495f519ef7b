/*
 * Shows the about screen. inflateBinding checks the about-us layout's children and builds an
 * AboutUsBinding. setupData writes the app name and installed version into one line, then binds
 * the terms-of-use, privacy-policy and filing-info rows to ClickListener codes 3, 4 and 5. The
 * package lookup for the version can throw a checked exception, which setupData passes on
 * unchecked through sneakyThrow.
 */
package com.ellelin.accompany.user.ui.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmetor.base.ui.BaseActivity;
import com.ellelin.accompany.user.R;

import bindings.AboutUsBinding;

import companions.TextAttrLoader;

import pagelinks.ClickListener;

import click.ClickDefaults;

public final class AboutUsActivity extends BaseActivity {
    /**
     * Static instance created once with the arguments 28 and 0.
     */
    public static final TextAttrLoader Companion = new TextAttrLoader(28, 0);
    @Override
    public final void observeData() {
    }
    /**
     * Returns true once the text and all three rows are set. Any exception inside, including a
     * failed package lookup, is rethrown unchanged instead of returning.
     */
    @Override
    public final boolean setupData(Bundle savedInstanceState) {
        try {
            String appName = ContextCompat.getString(this, R.string.base_app_name);
            // Reads versionName from this app's own package info; flags 0 asks for no extra
            // package data.
            String vName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            AboutUsBinding vb = (AboutUsBinding)this.binding;
            TextView tv;
            if (vb != null) {
                tv = vb.tvNameAndVersion;
            } else {
                tv = null;
            }

            // Joins name and version with " v". For example, a name of "App" and a versionName of
            // "1.2.0" give "App v1.2.0".
            if (tv != null) {
                tv.setText(appName + " v" + vName);
            }

            vb = (AboutUsBinding)this.binding;
            if (vb != null) {
                tv = vb.tvTermsOfUse;
            } else {
                tv = null;
            }

            if (tv != null) {
                // Code 3 picks the terms-of-use target of the shared ClickListener; privacy policy
                // and filing info use codes 4 and 5.
                ClickDefaults.bindClick(tv, new ClickListener(3));
            }

            vb = (AboutUsBinding)this.binding;
            if (vb != null) {
                tv = vb.tvPrivacyPolicy;
            } else {
                tv = null;
            }

            if (tv != null) {
                ClickDefaults.bindClick(tv, new ClickListener(4));
            }

            vb = (AboutUsBinding)this.binding;
            if (vb != null) {
                tv = vb.tvFillingInfo;
            } else {
                tv = null;
            }

            if (tv != null) {
                ClickDefaults.bindClick(tv, new ClickListener(5));
            }

            return true;
        } catch (Throwable throwable) {
            // sneakyThrow never returns normally. The throw keyword is there only so the compiler
            // treats this branch as ending here.
            throw sneakyThrow(throwable);
        }
    }
    /**
     * Looks up children in a fixed order and keeps i equal to the id being checked. iv_logo, stv,
     * tv_copyright, tv_line1 and tv_line2 are only checked for presence. Only the root and the
     * four text views used by setupData go into the binding.
     */
    @Override
    public final ViewBinding inflateBinding(Object inflater) {
        LayoutInflater layoutInflater = (LayoutInflater)inflater;
        View view = layoutInflater.inflate(R.layout.user_activity_about_us, null, false);

        int i = R.id.iv_logo;
        View child = ViewBindings.findChildViewById(view, i);
        if (child != null) {
            i = R.id.stv;
            child = ViewBindings.findChildViewById(view, i);
            if (child != null) {
                i = R.id.tv_copyright;
                child = ViewBindings.findChildViewById(view, i);
                if (child != null) {
                    i = R.id.tv_filling_info;
                    TextView fillingInfo = (TextView) ViewBindings.findChildViewById(view, i);
                    if (fillingInfo != null) {
                        i = R.id.tv_line1;
                        child = ViewBindings.findChildViewById(view, i);
                        if (child != null) {
                            i = R.id.tv_line2;
                            child = ViewBindings.findChildViewById(view, i);
                            if (child != null) {
                                i = R.id.tv_name_and_version;
                                TextView nameAndVersion = (TextView) ViewBindings.findChildViewById(view, i);
                                if (nameAndVersion != null) {
                                    i = R.id.tv_privacy_policy;
                                    TextView privacyPolicy = (TextView) ViewBindings.findChildViewById(view, i);
                                    if (privacyPolicy != null) {
                                        i = R.id.tv_terms_of_use;
                                        TextView termsOfUse = (TextView) ViewBindings.findChildViewById(view, i);
                                        if (termsOfUse != null) {
                                            return new AboutUsBinding(
                                                    (ConstraintLayout) view,
                                                    fillingInfo,
                                                    nameAndVersion,
                                                    privacyPolicy,
                                                    termsOfUse
                                            );
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // The message names the first child that was not found, using the id left in i.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    // Rethrows a checked exception (such as a missing package) without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T, inferred at the call site, lets the original Throwable escape
        // without wrapping, so callers see its real type.
        throw (T) thrown;
    }
}
