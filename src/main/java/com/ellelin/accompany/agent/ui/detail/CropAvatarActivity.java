/*
 * Opens the image named by two intent extras in UCrop's crop fragment, with a square crop under a
 * circular black mask, and hands UCrop's result back to the caller. setupData checks both strings,
 * turns them into URIs, puts the fragment in the container and wires the cancel and confirm views.
 * inflateBinding builds the binding those views come from. Confirm only asks the fragment to crop
 * and save. The fragment then reports progress through loadingProgress and the outcome through
 * onCropFinish, which sets the activity result and closes the screen.
 */
package com.ellelin.accompany.agent.ui.detail;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


import click.ClickListenerAdapter;

import com.renmetor.base.ui.BaseActivity;
import com.ellelin.accompany.agent.R;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropFragment;
import com.yalantis.ucrop.UCropFragmentCallback;

import databinding.AgentActivityCropAvatarBinding;

import click.ClickDefaults;

import java.io.File;

import screen.ScreenConfig;
import screen.ScreenOptions;

import style.DimmedLayerStyle;

import toast.ToastUtils;

import visibility.ViewToggle;

/**
 * 把裁剪比例、拖动、缩放等手势交给 UCrop，
 * 圆形遮罩和遮罩颜色则由 UCrop 的配置实现。
 */
public final class CropAvatarActivity extends BaseActivity implements UCropFragmentCallback {

    public static final int DEFAULT_CODE = 0;

    public final void onCreateHook() {
    }

    @Override
    public final boolean setupData(@Nullable Bundle savedInstanceState) {
        final String originPath = getIntent().getStringExtra("source_uri");
        final String targetPath = getIntent().getStringExtra("destination_uri");
        // A missing or empty source, and likewise the destination below, shows a toast, finishes
        // the activity and returns false before any fragment is added, so nothing is cropped.
        if (originPath == null || originPath.length() == 0) {
            ToastUtils.showText("原路径为空");
            finish();
            return false;
        }
        if (targetPath == null || targetPath.length() == 0) {
            ToastUtils.showText("目标路径为空");
            finish();
            return false;
        }
        // A value starting with "/" is taken as an absolute file path and wrapped with
        // Uri.fromFile; anything else, such as a content URI string, is parsed unchanged.
        final Uri sourceUri = originPath.startsWith("/") ? Uri.fromFile(new File(originPath)) : Uri.parse(originPath);
        final Uri targetUri = targetPath.startsWith("/") ? Uri.fromFile(new File(targetPath)) : Uri.parse(targetPath);
        final UCrop.Options options = new UCrop.Options();
        // UCrop's own bottom controls are hidden, leaving tv_cancel and tv_confirm as the buttons;
        // the black circle dimmed layer darkens everything outside the round crop area, and grid
        // and frame lines are turned off.
        options.setHideBottomControls(true);
        options.setCircleDimmedLayer(true);
        options.setDimmedLayerColor(Color.BLACK);
        options.setShowCropGrid(false);
        options.setShowCropFrame(false);
        // Fixing the ratio at 1:1 keeps the crop area square, matching the circular mask.
        final UCrop uCrop = UCrop.of(sourceUri, targetUri)
                .withAspectRatio(1f, 1f)
                .withOptions(options);
        final UCropFragment fragment = uCrop.getFragment();
        final FragmentManager manager = getSupportFragmentManager();
        final FragmentTransaction transaction = manager.beginTransaction();
        // The crop fragment goes into R.id.container under the tag "crop", in place of one restored
        // after a recreation.
        transaction.replace(R.id.container, fragment, "crop");
        transaction.show(fragment);
        // commit() only schedules the transaction, so the fragment is attached after this method
        // returns rather than immediately.
        transaction.commit();

        // The inherited binding field is cast to this screen's binding type; while it is null the
        // cancel and confirm handlers are not attached.
        final AgentActivityCropAvatarBinding cancelBinding = (AgentActivityCropAvatarBinding) binding;
        if (cancelBinding != null) {
            final View cancelView = cancelBinding.tvCancel;
            if (cancelView != null) {
                cancelView.setOnClickListener(new ClickListenerAdapter(v -> finish()));
            }
        }
        final AgentActivityCropAvatarBinding confirmBinding = (AgentActivityCropAvatarBinding) binding;
        if (confirmBinding != null) {
            final View confirmView = confirmBinding.tvConfirm;
            if (confirmView != null) {
                // Tapping confirm starts the crop and save inside the fragment; the outcome
                // arrives later in onCropFinish, not here.
                confirmView.setOnClickListener(new ClickListenerAdapter(v -> {
                    if (fragment != null) {
                        fragment.cropAndSaveImage();
                    }
                }));
            }
        }
        return true;
    }

    @NonNull
    @Override
    public final ViewBinding inflateBinding(@NonNull Object inflater) {
        // The layout is inflated without a parent, and its root must be a ConstraintLayout or the
        // cast fails.
        final View view = ((LayoutInflater) inflater).inflate(R.layout.agent_activity_crop_avatar, null, false);
        final ConstraintLayout root = (ConstraintLayout) view;
        // 缺少必需控件时记录其 id，用于抛出的异常信息
        int missingId = R.id.container;
        final ConstraintLayout container = ViewBindings.findChildViewById(view, missingId);
        if (container != null) {
            missingId = R.id.pb_loading;
            final ProgressBar pbLoading = ViewBindings.findChildViewById(view, missingId);
            if (pbLoading != null) {
                // Each lookup first stores its id in missingId, so if tv_cancel is absent the
                // exception names tv_cancel; container is only checked for presence and is not
                // passed to the binding.
                missingId = R.id.tv_cancel;
                final TextView tvCancel = ViewBindings.findChildViewById(view, missingId);
                if (tvCancel != null) {
                    missingId = R.id.tv_confirm;
                    final TextView tvConfirm = ViewBindings.findChildViewById(view, missingId);
                    if (tvConfirm != null) {
                        return new AgentActivityCropAvatarBinding(root, pbLoading, tvCancel, tvConfirm);
                    }
                }
            }
        }
        final String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void loadingProgress(boolean isShow) {
        final AgentActivityCropAvatarBinding current = (AgentActivityCropAvatarBinding) binding;
        ViewToggle.setVisible(current != null ? current.pbLoading : null, isShow);
    }

    /**
     * With a null result nothing is set, so the caller sees the activity's default result code;
     * otherwise UCrop's result code and data are passed through before finishing.
     */
    @Override
    public final void onCropFinish(UCropFragment.UCropResult result) {
        if (result != null) {
            setResult(result.mResultCode, result.mResultData);
        }
        finish();
    }

    @Override
    public final void configure(@NonNull ScreenOptions options) {
        super.configure(options);
        // Both animation flags are forced on after the base configuration, overriding whatever
        // super.configure set.
        options.exitWithAnim = options.enterWithAnim = Boolean.TRUE;
    }

    @Override
    public final void applyWindowBackground(@NonNull ScreenConfig target, int flag) {
        target.background = new DimmedLayerStyle(Color.BLACK, 3);
    }
}
