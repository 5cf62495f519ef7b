/*
 * Activity base shown as a sheet sliding up from the bottom. The slide animations are applied on
 * entry and exit, and configure makes the window full screen with a fixed light background colour.
 * setupData pins the subclass's content layout to the bottom at a fixed 560 dp height. Subclasses
 * supply that layout through getContentLayout.
 */
package com.renmetor.base.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModel;
import androidx.viewbinding.ViewBinding;

import com.library.app.ui.R;

import screen.ScreenConfig;
import screen.ScreenOptions;

import util.DimensionUtils;

/**
 * 从底部弹出的Activity
 */
public abstract class BaseBottomDialogActivity<VB extends ViewBinding, VM extends ViewModel> extends BaseActivity<VB, VM> {

    public void setupViews() {}

    /**
     * Left empty on purpose, so the default background from getScreenConfig is never applied. The
     * colour comes from configure instead.
     */
    @Override
    public final void applyWindowBackground(ScreenConfig windowConfig, int type) {

    }

    @Override
    public final void configure(ScreenOptions config) {
        super.configure(config);
        config.fullScreen = Boolean.TRUE;
        config.backgroundColor = Color.parseColor("#FDFEF9");
    }

    @Override
    public boolean setupData(Bundle savedInstanceState) {
        ConstraintLayout contentLayout = getContentLayout();
        ViewGroup.LayoutParams layoutParams = contentLayout != null ? contentLayout.getLayoutParams() : null;
        // Only adjusts the layout when it sits in a FrameLayout; a null layout or any other parent
        // leaves sizes unchanged, and true is returned in every case.
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams mlp = (FrameLayout.LayoutParams) layoutParams;
            mlp.height = DimensionUtils.dpToPx(this, 560.0F);
            mlp.gravity = Gravity.BOTTOM;
            // Needed because changing the params object in place does not by itself trigger a new
            // measure pass.
            contentLayout.requestLayout();
        }
        return true;
    }

    public abstract ConstraintLayout getContentLayout();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, ahead of any content, to override the entry transition.
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down); // 设置进入/退出Activity的动画
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void finish() {
        super.finish();
        // The framework honours overridePendingTransition only right after finish, so it must
        // follow super.finish to replace the exit animation.
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
    }
}
