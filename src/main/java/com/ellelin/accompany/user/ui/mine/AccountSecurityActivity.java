/*
 * Shows the account-security screen, whose only action is closing the account. inflateBinding
 * requires the title view and the close-account view. setupData binds close-account clicks to
 * SecurityClickListener code 0. observeData subscribes to the view model's result data through a
 * LiveDataObserver made from ErrorHandler code 8 and two ViewStateCallbacks on this activity.
 */
package com.ellelin.accompany.user.ui.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmetor.base.ui.BaseActivity;
import com.library.app.ui.text.DrawableTextView;
import com.ellelin.accompany.user.R;

import bindings.AccountSecurityBinding;

import companions.ViewAttrLoader;

import mineactions.SecurityClickListener;
import mineactions.ViewStateCallback;

import livedata.ObservableData;

import viewmodels.AccountSecurityViewModel;

import observer.LiveDataObserver;

import results.ErrorHandler;

import click.ClickDefaults;

public final class AccountSecurityActivity extends BaseActivity<AccountSecurityBinding, AccountSecurityViewModel> {
    /**
     * Static instance created once with the arguments 29 and 0.
     */
    public static final ViewAttrLoader Companion = new ViewAttrLoader(29, 0);
    @Override
    public final void observeData() {
        // The view model is initialised before this.viewModel is read. If the view model or its
        // resultData is null, the subscription is skipped.
        this.initViewModel();
        AccountSecurityViewModel vmAs = this.viewModel;
        if (vmAs != null) {
            ObservableData vr = vmAs.resultData;
            if (vr != null) {

                // ViewStateCallback(this) fills both outer slots of the observer, with
                // ErrorHandler(8, this) between them.
                vr.observe(this, new LiveDataObserver(new ViewStateCallback(this), new ErrorHandler(8, this), new ViewStateCallback(this)));
            }
        }
    }
    @Override
    public final boolean setupData(Bundle savedInstanceState) {
        AccountSecurityBinding binding;
        binding = this.binding;
        DrawableTextView closeAccountView;
        if (binding != null) {
            closeAccountView = binding.tvCloseAccount;
        } else {
            closeAccountView = null;
        }

        // A missing binding or view leaves close-account unbound, but setupData still returns
        // true.
        if (closeAccountView != null) {
            SecurityClickListener listener = new SecurityClickListener(this, 0);
            ClickDefaults.bindClick(closeAccountView, listener);
        }
        return true;
    }
    /**
     * stv is only checked for presence; the binding keeps just the root and the close-account
     * view.
     */
    @Override
    public final ViewBinding inflateBinding(Object inflater) {
        LayoutInflater layoutInflater = (LayoutInflater)inflater;
        View view = layoutInflater.inflate(R.layout.user_activity_account_security, null, false);

        int i = R.id.stv;
        View child = ViewBindings.findChildViewById(view, i);
        if (child != null) {
            i = R.id.tv_close_account;
            DrawableTextView closeAccount = (DrawableTextView) ViewBindings.findChildViewById(view, i);
            if (closeAccount != null) {
                return new AccountSecurityBinding(
                        (ConstraintLayout) view,
                        closeAccount
                );
            }
        }

        // Names the child that failed, taken from the id last stored in i.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
