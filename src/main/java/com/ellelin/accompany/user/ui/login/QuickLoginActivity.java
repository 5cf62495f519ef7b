/*
 * Builds the quick-login screen. inflateBinding checks each required child of the quick-login
 * layout and packs them into a QuickLoginBinding. setupData then reads that binding from
 * this.binding to attach click and check listeners and to adjust the initial view state. The two
 * agreement links share ClickListener, told apart by codes 1 and 2. The change-phone, phone-login
 * and email-login views share LoginClickListener with this activity, told apart by codes 0, 1 and
 * 2. verifyAgreement makes login depend on the agreement checkbox, moving from an animated warning
 * icon to a toast on a repeated attempt.
 */
package com.ellelin.accompany.user.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmetor.base.ui.BaseActivity;
import com.library.app.ui.text.DrawableCheckBox;
import com.library.app.ui.text.DrawableTextView;
import com.ellelin.accompany.user.R;

import click.ClickListenerAdapter;

import bindings.QuickLoginBinding;

import companions.ViewAttrLoader;

import screen.ScreenConfig;

import loginevents.LoginClickListener;


import pagelinks.ClickListener;

import toast.ToastUtils;

import click.ClickDefaults;

import visibility.ViewToggle;

import appstate.ActivityHooks;

public final class QuickLoginActivity extends BaseActivity implements ActivityHooks {
    /**
     * Static instance created once with the arguments 28 and 0.
     */
    public static final ViewAttrLoader Companion = new ViewAttrLoader(28, 0);
    /**
     * Left empty: this screen subscribes to no data and reacts only to the view events wired in
     * setupData.
     */
    @Override
    public final void observeData() {
    }
    /**
     * Re-reads this.binding before every step and skips a step when the binding or its view is
     * null, so no single missing view stops the rest of the setup. Returns false once
     * configuration is done.
     */
    @Override
    public final boolean setupData(Bundle savedInstanceState) {
        QuickLoginBinding binding = (QuickLoginBinding)this.binding;
        if (binding != null) {
            View serviceAgreementView = binding.tvServiceAgreement;
            if (serviceAgreementView != null) {
                // Code 1 picks the service-agreement target of the shared ClickListener; the
                // privacy link below uses code 2 on the same class.
                ClickListener listener = new ClickListener(1);
                // ClickListenerAdapter wraps the listener so it can be set as the view's
                // OnClickListener.
                serviceAgreementView.setOnClickListener(new ClickListenerAdapter(listener));
            }
        }

        binding = (QuickLoginBinding)this.binding;
        if (binding != null) {
            View privacyAgreementView = binding.tvPrivacyAgreement;
            if (privacyAgreementView != null) {
                ClickListener listener = new ClickListener(2);
                privacyAgreementView.setOnClickListener(new ClickListenerAdapter(listener));
            }
        }

        binding = (QuickLoginBinding)this.binding;
        if (binding != null) {
            View changePhoneView = binding.tvChangePhone;
            if (changePhoneView != null) {
                // LoginClickListener gets this activity plus an action code: 0 here for
                // change-phone, 1 for phone login and 2 for email login.
                LoginClickListener listener = new LoginClickListener(this, 0);
                changePhoneView.setOnClickListener(new ClickListenerAdapter(listener));
            }
        }

        binding = (QuickLoginBinding)this.binding;
        if (binding != null) {
            View phoneLoginView = binding.btnPhoneLogin;
            if (phoneLoginView != null) {
                LoginClickListener listener = new LoginClickListener(this, 1);
                phoneLoginView.setOnClickListener(new ClickListenerAdapter(listener));
            }
        }

        binding = (QuickLoginBinding)this.binding;
        if (binding != null) {
            View emailLoginView = binding.btnEmailLogin;
            if (emailLoginView != null) {
                LoginClickListener listener = new LoginClickListener(this, 2);
                emailLoginView.setOnClickListener(new ClickListenerAdapter(listener));
            }
        }

        binding = (QuickLoginBinding)this.binding;
        if (binding != null) {
            CompoundButton agreementBox = binding.cbServiceAgreement;
            if (agreementBox != null) {
                // The checkbox's state changes go to CheckedChangeListener with this activity and
                // code 1.
                agreementBox.setOnCheckedChangeListener(new loginevents.CheckedChangeListener(this, 1));
            }
        }

        // The change-phone link and the phone-number row start hidden. When the binding is
        // missing, each hide call is passed null.
        binding = (QuickLoginBinding)this.binding;
        TextView hiddenView;
        if (binding != null) {
            hiddenView = binding.tvChangePhone;
        } else {
            hiddenView = null;
        }

        ViewToggle.hide(hiddenView);
        binding = (QuickLoginBinding)this.binding;
        if (binding != null) {
            hiddenView = binding.tvPhoneNumber;
        } else {
            hiddenView = null;
        }

        TextView phoneLoginText;
        ViewToggle.hide(hiddenView);
        binding = (QuickLoginBinding)this.binding;
        if (binding != null) {
            phoneLoginText = binding.btnPhoneLogin;
        } else {
            phoneLoginText = null;
        }

        // Relabels the phone button with the combined "login or register" text, replacing whatever
        // the layout set.
        if (phoneLoginText != null) {
            phoneLoginText.setText(R.string.user_phone_login_or_register);
        }
        return false;
    }
    /**
     * Returns true when the agreement box is checked; otherwise shows the warning icon
     * (or a toast if it is already visible) and returns false.
     */
    public final boolean verifyAgreement() {
        // A missing binding or checkbox falls through as if unchecked, so login is refused rather
        // than allowed.
        QuickLoginBinding binding = (QuickLoginBinding)this.binding;
        if (binding != null) {
            CompoundButton agreementBox = binding.cbServiceAgreement;
            if (agreementBox != null && agreementBox.isChecked()) {
                return true;
            }
        }
        // From here on the agreement is not accepted; the result is false on every remaining path.
        binding = (QuickLoginBinding)this.binding;
        View agreementView;
        if (binding != null) {
            agreementView = binding.ivWarn;
            // A warning icon that is already visible means the user was warned before. This repeat
            // attempt shows a toast and leaves the icon as it is.
            if (agreementView != null && agreementView.getVisibility() == View.VISIBLE) {
                ToastUtils.show(R.string.user_please_read_and_check_the_agreement_before_login);
                return false;
            }
        }
        // First refusal: reveal the warning icon. Nothing in this method hides it again, so the
        // next refusal takes the toast branch above.
        binding = (QuickLoginBinding)this.binding;
        if (binding != null) {
            agreementView = binding.ivWarn;
        } else {
            agreementView = null;
        }
        if (agreementView != null) {
            agreementView.setVisibility(View.VISIBLE);
        }

        // Fades the icon from fully transparent to fully opaque over 150 ms so the newly shown
        // warning draws attention.
        Animation animation = new AlphaAnimation(0.0F, 1.0F);
        animation.setDuration(150L);
        binding = (QuickLoginBinding)this.binding;
        if (binding != null) {
            agreementView = binding.ivWarn;
            if (agreementView != null) {
                agreementView.startAnimation(animation);
            }
        }

        return false;
    }
    /**
     * Inflates without a parent, then looks up each required child in a fixed order. i is set
     * before every lookup, so when a lookup fails, i holds the id that failed. iv_logo and tv_and
     * are only checked for presence and are not stored in the binding.
     */
    @Override
    public final ViewBinding inflateBinding(Object inflater) {
        LayoutInflater layoutInflater = (LayoutInflater)inflater;
        // The inflated root is later cast to ConstraintLayout and becomes the binding's root.
        View view = layoutInflater.inflate(R.layout.user_activity_quick_login, null, false);

        int i = R.id.btn_email_login;
        TextView emailLogin = (TextView) ViewBindings.findChildViewById(view, i);
        if (emailLogin != null) {
            i = R.id.btn_phone_login;
            TextView phoneLogin = (TextView) ViewBindings.findChildViewById(view, i);
            if (phoneLogin != null) {
                i = R.id.cb_service_agreement;
                DrawableCheckBox agreementBox = (DrawableCheckBox) ViewBindings.findChildViewById(view, i);
                if (agreementBox != null) {
                    i = R.id.iv_logo;
                    View child = ViewBindings.findChildViewById(view, i);
                    if (child != null) {
                        i = R.id.iv_warn;
                        ImageView warn = (ImageView) ViewBindings.findChildViewById(view, i);
                        if (warn != null) {
                            i = R.id.tv_and;
                            child = ViewBindings.findChildViewById(view, i);
                            if (child != null) {
                                i = R.id.tv_change_phone;
                                DrawableTextView changePhone = (DrawableTextView) ViewBindings.findChildViewById(view, i);
                                if (changePhone != null) {
                                    i = R.id.tv_phone_number;
                                    TextView phoneNumber = (TextView) ViewBindings.findChildViewById(view, i);
                                    if (phoneNumber != null) {
                                        i = R.id.tv_privacy_agreement;
                                        TextView privacyAgreement = (TextView) ViewBindings.findChildViewById(view, i);
                                        if (privacyAgreement != null) {
                                            i = R.id.tv_service_agreement;
                                            TextView serviceAgreement = (TextView) ViewBindings.findChildViewById(view, i);
                                            if (serviceAgreement != null) {
                                                return new QuickLoginBinding(
                                                        (ConstraintLayout) view,
                                                        emailLogin,
                                                        phoneLogin,
                                                        agreementBox,
                                                        warn,
                                                        changePhone,
                                                        phoneNumber,
                                                        privacyAgreement,
                                                        serviceAgreement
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
        }

        // The message names the first missing child. For example, if tv_and is absent, i equals
        // R.id.tv_and and the message ends with that resource's name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
    /**
     * Ignores the type it is given and always passes 2 to the base implementation, so this
     * screen's window background never depends on the caller's choice.
     */
    @Override
    public final void applyWindowBackground(ScreenConfig config, int type) {
        super.applyWindowBackground(config, 2);
    }
}
