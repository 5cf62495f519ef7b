/*
 * Login screen for phone or email sign-in with a verification code. The data step wires back,
 * get-code and login clicks to ClickHandler codes 0 to 2. It also sets the account field's label,
 * hint and keyboard from the loginByEmail extra and copies that mode into the view model. The
 * binding is built by hand from the inflated layout, and a missing view raises an error naming its
 * resource. Observation attaches accept, dismiss and cancel actions to the view model and watches
 * login and send-code results with separate handler sets.
 */
package com.ellelin.accompany.user.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModel;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import actions.ActionCallbacks;

import appstate.ActivityHooks;

import bindings.LoginBinding;

import com.renmetor.base.ui.BaseActivity;
import com.ellelin.accompany.user.R;

import common.ActionListener;

import results.ErrorHandler;

import click.ClickListenerAdapter;

import loginevents.ClickHandler;
import loginevents.ErrorDispatcher;
import loginevents.LoginEventHandler;
import loginevents.ResultHandler;

import livedata.ObservableData;

import observer.LiveDataObserver;

import screen.ScreenConfig;

import viewmodels.LoginViewModel;

/**
 * 登录入口页
 * 用途：承载账号/验证码登录流程，支持手机号或邮箱登录。
 */
public final class LoginActivity extends BaseActivity<LoginBinding, LoginViewModel> implements ActivityHooks {

    @Override
    public final boolean setupData(Bundle state) {
        LoginBinding binding = this.binding;
        // Every binding access is null-checked, so a missing binding leaves the matching listener
        // or text unset instead of failing.
        if (binding != null) {
            // 返回按钮
            ImageView ivBack = binding.ivBack;
            if (ivBack != null) {
                // The ClickHandler codes used in this method are 0 for back, 1 for get code and 2
                // for login.
                ivBack.setOnClickListener(new ClickListenerAdapter(new ClickHandler(this, 0)));
            }
        }
        getScreenConfig();

        // 从 Intent 获取登录模式：true 表示邮箱登录，false 表示手机号登录
        Intent intent = getIntent();
        // A missing extra means phone login.
        boolean loginByEmail = intent.getBooleanExtra("loginByEmail", false);
        // 将模式同步到 VM
        LoginViewModel vm = this.viewModel;
        if (vm != null) {
            // The view model keeps the mode in byEmail, and a null view model simply skips this
            // step.
            vm.byEmail = loginByEmail;
        }

        if (loginByEmail) {
            // 邮箱模式
            binding = this.binding;
            if (binding != null) {
                // 设置标签文案为“邮箱”
                TextView tvAccountTag = binding.tvAccountTag;
                if (tvAccountTag != null) {
                    tvAccountTag.setText(R.string.user_email);
                }
                // 设置输入提示：邮箱
                EditText etAccount = binding.etAccount;
                if (etAccount != null) {
                    etAccount.setHint(R.string.user_please_input_email);
                }
                // 设置输入类型为邮箱地址
                if (etAccount != null) {
                    // The text class with the email variation asks the keyboard for an email
                    // layout.
                    etAccount.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                }
            }
        } else {
            // 手机号模式
            binding = this.binding;
            if (binding != null) {
                TextView tvAccountTag = binding.tvAccountTag;
                if (tvAccountTag != null) {
                    tvAccountTag.setText(R.string.user_plus_86);
                }
                EditText etAccount = binding.etAccount;
                if (etAccount != null) {
                    etAccount.setHint(R.string.user_please_input_phone);
                }
                if (etAccount != null) {
                    // The phone class asks the keyboard for a dial-pad style layout.
                    etAccount.setInputType(InputType.TYPE_CLASS_PHONE);
                }
            }
        }

        // 获取验证码按钮
        binding = this.binding;
        if (binding != null) {
            TextView tvGetCode = binding.tvGetCode;
            if (tvGetCode != null) {
                tvGetCode.setOnClickListener(new ClickListenerAdapter(new ClickHandler(this, 1)));
            }
        }

        // 登录按钮
        binding = this.binding;
        if (binding != null) {
            View btnLogin = binding.btnLoginOrRegister;
            if (btnLogin != null) {
                btnLogin.setOnClickListener(new ClickListenerAdapter(new ClickHandler(this, 2)));
            }
        }

        // Unlike the splash, this returns true once every listener is wired.
        return true;
    }

    @Override
    public final ViewBinding inflateBinding(Object layoutInflater) {
        LayoutInflater inflater = (LayoutInflater) layoutInflater;
        // The layout is inflated without a parent and becomes the root view of the binding built
        // below.
        View view = inflater.inflate(R.layout.user_activity_login, null, false);
        // id 始终记录当前查找的视图，查找失败时用于报错
        int id = R.id.btn_login_or_register;
        TextView btnLoginOrRegister = (TextView) ViewBindings.findChildViewById(view, id);
        if (btnLoginOrRegister != null) {
            id = R.id.et_account;
            EditText etAccount = (EditText) ViewBindings.findChildViewById(view, id);
            if (etAccount != null) {
                id = R.id.et_code;
                // Example: if et_code is absent, id still holds R.id.et_code when the chain stops,
                // so the exception below names that resource.
                EditText etCode = (EditText) ViewBindings.findChildViewById(view, id);
                if (etCode != null) {
                    id = R.id.iv_back;
                    ImageView ivBack = (ImageView) ViewBindings.findChildViewById(view, id);
                    if (ivBack != null) {
                        id = R.id.iv_logo;
                        ImageView ivLogo = (ImageView) ViewBindings.findChildViewById(view, id);
                        // iv_logo and tv_code_tag must exist even though the binding does not keep
                        // them.
                        if (ivLogo != null) {
                            id = R.id.tv_account_tag;
                            TextView tvAccountTag = (TextView) ViewBindings.findChildViewById(view, id);
                            if (tvAccountTag != null) {
                                id = R.id.tv_code_tag;
                                TextView tvCodeTag = (TextView) ViewBindings.findChildViewById(view, id);
                                if (tvCodeTag != null) {
                                    id = R.id.tv_get_code;
                                    TextView tvGetCode = (TextView) ViewBindings.findChildViewById(view, id);
                                    if (tvGetCode != null) {
                                        // The root view must be a ConstraintLayout, or this cast
                                        // throws ClassCastException.
                                        return new LoginBinding((ConstraintLayout) view, btnLoginOrRegister, etAccount, etCode, ivBack, tvAccountTag, tvGetCode);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This line is reached only when one of the lookups returns null, and the message uses the
        // id of that failed lookup.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }

    @Override
    public final void observeData() {
        ViewModel model = this.viewModel;
        LoginViewModel vm = (LoginViewModel) model;
        if (vm != null) {
            // 注册页面动作回调
            ActionCallbacks cb = vm.actions;
            // Accept and cancel go to LoginEventHandler codes 0 and 1, while dismiss uses
            // ActionListener with code 9.
            cb.onAccept = new LoginEventHandler(this, 0);
            cb.onDismiss = new ActionListener(9, this);
            cb.onCancel = new LoginEventHandler(this, 1);
        }

        vm = (LoginViewModel) model;
        if (vm != null) {
            ObservableData result = vm.loginResult;
            if (result != null) {
                // The login result observer pairs ResultHandler codes 0 and 1 with
                // ErrorDispatcher, and this activity is passed as the owner.
                result.observe(this, new LiveDataObserver(
                        new ResultHandler(this, 0),
                        new ErrorDispatcher(this),
                        new ResultHandler(this, 1)
                ));
            }
        }
        vm = this.viewModel;
        if (vm != null) {
            ObservableData send = vm.sendCodeResult;
            if (send != null) {
                // Send-code results use ResultHandler codes 2 and 3 with ErrorHandler code 7,
                // which keeps them apart from the login handlers.
                send.observe(this, new LiveDataObserver(
                        new ResultHandler(this, 2),
                        new ErrorHandler(7, this),
                        new ResultHandler(this, 3)
                ));
            }
        }
    }

    @Override
    public final void applyWindowBackground(ScreenConfig item, int type) {
        // The type argument is ignored, and the base class always receives 2.
        super.applyWindowBackground(item, 2);
    }
}
