/*
 * Launch screen whose data step takes one of three paths. When relaunched over existing activities
 * with the do_not_reopen_app extra, it closes itself. If the privacy policy was already accepted,
 * it opens the home screen after three seconds. Otherwise it shows a non-cancelable privacy dialog
 * whose body mixes plain text with two link spans. The main-thread handler is cleared on destroy
 * so the delayed jump cannot fire afterwards, and back presses are swallowed.
 */
package com.ellelin.accompany.ui.splash;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import appstate.ActivityHooks;
import appstate.ActivityStack;

import cache.MmkvCache;

import com.renmetor.base.ui.BaseActivity;
import com.ellelin.accompany.R;
import com.ellelin.accompany.home.ui.main.MainActivity;
import com.tencent.mmkv.MMKV;

import dialog.PrivacyPolicyDialog;

import java.util.HashMap;

import me.jessyan.autosize.internal.CancelAdapt;

import prefs.MMKVPreference;

import privacy.PolicyDialogClickListener;
import privacy.PolicyLinkSpan;

import screen.ScreenConfig;
import screen.ScreenOptions;

/**
 * 启动页活动
 * 用途：在应用冷启动时显示启动页，并根据隐私政策同意状态决定是否进入主界面。
 */
@SuppressLint("CustomSplashScreen")
public final class SplashActivity extends BaseActivity implements CancelAdapt, ActivityHooks {

    /**
     * The handler uses the main looper so the delayed openHome runs on the UI thread, and every
     * pending post is dropped in onDestroy.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public final void observeData() {
        // 默认无需额外准备逻辑
    }

    @Override
    public final boolean setupData(Bundle savedInstanceState) {
        // 如果已有其他 Activity，且意图标记不再重开，则直接关闭当前页
        if (ActivityStack.activities.size() > 1) {
            Intent intent = getIntent();
            // A null intent or a missing extra counts as false, so the splash carries on as usual.
            boolean doNotReopenApp = intent != null && intent.getBooleanExtra("do_not_reopen_app", false);
            if (doNotReopenApp) {
                finish();
                return false;
            }
        }
        // 读取默认 MMKV 实例，不存在时创建并缓存
        HashMap instances = MmkvCache.instances;
        MMKV mmkv = (MMKV) instances.get("DefaultMMKV");
        if (mmkv == null) {
            mmkv = MMKV.mmkvWithID("DefaultMMKV");
            instances.put("DefaultMMKV", mmkv);
        }
        // The stored flag defaults to FALSE, so a first launch with no saved value shows the
        // dialog.
        Object agreedPrivacyPolicy = new MMKVPreference("agreedPrivacyPolicy", mmkv, 0).get(Boolean.FALSE);
        if ((Boolean) agreedPrivacyPolicy) {
            // 已同意隐私协议：延迟 3 秒后执行启动任务
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(this::openHome, 3000L);
        } else {
            // 未同意隐私协议则弹出协议对话框
            PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(this);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            // The checkbox is hidden because this dialog comes back on every launch until the
            // policy is accepted.
            dialog.cbNoMoreAlert.setVisibility(View.GONE);
            dialog.tvTitle.setText(R.string.app_personal_info_protection_guidelines);
            dialog.btnCancel.setText(R.string.app_refuse);
            dialog.btnConfirm.setText(R.string.app_agree);
            // 构造协议正文
            TextView contentView = dialog.tvContent;
            SpannableStringBuilder builder = new SpannableStringBuilder("");
            builder.append(getString(R.string.app_guidelines_part1));
            String text2 = getString(R.string.app_guidelines_part2);
            SpannableStringBuilder stringBuilder2 = new SpannableStringBuilder(text2);
            int linkColor = ContextCompat.getColor(this, com.renmetor.base.R.color.base_themeColorBrand);
            // Each link span is set on its own builder over 0 to its text length, and appending
            // copies the span shifted by the current length. For example, a 10-character part1
            // puts the first link at 10 to 10 plus the length of part2. The exclusive bounds keep
            // text appended afterwards outside the link.
            stringBuilder2.setSpan(new PolicyLinkSpan(1, linkColor), 0, text2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(stringBuilder2);
            builder.append(getString(R.string.app_guidelines_part3));
            String text4 = getString(R.string.app_guidelines_part4);
            SpannableStringBuilder stringBuilder4 = new SpannableStringBuilder(text4);
            // The integer passed to PolicyLinkSpan distinguishes the two links: 1 for part2 and 2
            // for part4.
            stringBuilder4.setSpan(new PolicyLinkSpan(2, linkColor), 0, text4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(stringBuilder4);
            builder.append(getString(R.string.app_guidelines_part5));
            contentView.setText(builder);
            // Without LinkMovementMethod, the TextView does not deliver taps to its clickable
            // spans.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            // 点击事件
            dialog.btnCancel.setOnClickListener(new PolicyDialogClickListener(dialog, this, 0));
            dialog.btnConfirm.setOnClickListener(new PolicyDialogClickListener(dialog, this, 1));
            dialog.show();
        }
        // Both the delayed path and the dialog path return false.
        return false;
    }

    @Override
    public final ViewBinding inflateBinding(Object o) {
        // 启动页不使用布局绑定
        return null;
    }

    /**
     * 启动任务：进入首页并关闭启动页
     */
    public final void openHome() {
        startActivity(new Intent(this, MainActivity.class));
        // finish runs after starting home, so pressing back on the home screen does not return
        // here.
        finish();
    }

    @Override
    public final void onDestroy() {
        // This drops the pending openHome so it cannot start home after this activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public final void configure(ScreenOptions options) {
        super.configure(options);
        Boolean value = Boolean.TRUE;
        // Transparent, full screen and enabled are all switched on after the base class has filled
        // the options.
        options.transparent = value;
        options.fullScreen = value;
        options.enabled = value;
    }

    @Override
    public final void applyWindowBackground(ScreenConfig config, int type) {
    }

    @Override
    public final void onBackPressed() {
        // 屏蔽返回键
    }
}
