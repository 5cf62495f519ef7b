/*
 * Draws the default load-more footer, a centered line of status text that has an animated icon in
 * front of it while loading. Each state code from 1 to 4 maps to a StateStyle that supplies text,
 * color and size. setState applies that style to the paint, lays out the text again within the
 * current bounds, and starts or stops the animation. The decoration gives it bounds through
 * setBounds and visibility through onResume and onPause, and measure keeps the parent ViewGroup
 * used for invalidation and relayout. The loading animation runs only while the footer is resumed
 * and in state 1.
 */
package com.belnovan.app.adapter.paging.impl;

import decoration.LoadMoreView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import support.LoadingAnimation;
import support.StateStyle;

import text.TextMetrics;

/**
 * 默认加载更多视图实现，负责处理不同状态下的视图展示
 */
public class DefaultLoadMoreView implements LoadMoreView, Drawable.Callback {
    // 状态存储
    public int state = 2;
    /**
     * Returned by measure as the footer's fixed size along the scroll axis; the Builder sets it to
     * 44dp.
     */
    public final int minHeight;
    public final int iconSize;
    /**
     * Drawn only in state 1; while it runs, this object is its drawable callback, so each frame
     * invalidates the footer's bounds.
     */
    public final LoadingAnimation loadingAnimation;
    public final int textGap;
    public final StateStyle loadingStyle;
    public final StateStyle successStyle;
    public final StateStyle failureStyle;
    public final StateStyle endStyle;
    /**
     * Empty bounds mean hidden: draw returns early and setBounds skips text layout.
     */
    public final Rect bounds = new Rect();
    public final Paint paint = new Paint();
    // 文本测量工具，用于在视图中居中绘制文本
    public final TextMetrics textMetrics = new TextMetrics();
    /**
     * Set by measure; until then it is null, and invalidation and relayout requests are dropped.
     */
    public ViewGroup parent;
    // 动画状态
    public boolean resumed = false;

    public DefaultLoadMoreView(Context context) {
        this(new Builder(context));
    }

    public DefaultLoadMoreView(Builder builder) {
        this.minHeight = builder.minHeight;
        this.iconSize = builder.iconSize;
        this.loadingAnimation = builder.loadingAnimation;
        this.textGap = builder.textGap;
        this.loadingStyle = builder.loadingStyle;
        this.successStyle = builder.successStyle;
        this.failureStyle = builder.failureStyle;
        this.endStyle = builder.endStyle;
        paint.setAntiAlias(true);
        // Applies the style for the initial state 2 so the paint is ready before any setState
        // call.
        applyStateStyle(state);
    }

    public static int dpToPx(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel; for example, 12dp at density
        // 2.625 is 31.5, which becomes 32.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics()) + 0.5f);
    }

    @Override
    public final boolean contains(int mx, int my) {
        return bounds.contains(mx, my);
    }

    @Override
    public final int measure(ViewGroup parent) {
        this.parent = parent;
        return minHeight;
    }

    @Override
    public final void draw(Canvas canvas) {
        if (bounds.isEmpty()) return;

        // 1. 获取当前状态对应的文本
        String text = stateText(state);
        // 2. 根据状态进行绘制
        switch (state) {
            // Loading draws the icon and then the text beside it; every other code draws only the
            // text, at the position layoutText computed.
            case 1: {
                loadingAnimation.draw(canvas);
                canvas.drawText(text, textMetrics.textBounds.left, textMetrics.baseline, paint);
                break;
            }
            case 2:
            case 3:
            case 4:
            default: {
                canvas.drawText(text, textMetrics.textBounds.left, textMetrics.baseline, paint);
                break;
            }
        }
    }

    @Override
    public final void setState(int newState) {
        // An unchanged state returns early, so no relayout and no animation restart happen.
        if (newState == state) return;
        state = newState;
        applyStateStyle(newState);

        // 重新布局以适应新内容
        final Rect rect = bounds;
        // Text width differs per state, so the position is recomputed now if bounds exist;
        // otherwise the next non-empty setBounds does it.
        if (!rect.isEmpty()) {
            layoutText(rect.left, rect.top, rect.right, rect.bottom);
        }
        requestLayout();
        // 启动或停止动画
        if (resumed && newState == 1) {
            if (!loadingAnimation.animator.isRunning()) {
                loadingAnimation.setCallback(this);
                loadingAnimation.start();
            }
        } else if (loadingAnimation.animator.isRunning()) {
            loadingAnimation.setCallback(null);
            loadingAnimation.stop();
        }
    }

    @Override
    public final void onPause() {
        if (resumed) {
            resumed = false;
            if (loadingAnimation.animator.isRunning()) {
                loadingAnimation.setCallback(null);
                loadingAnimation.stop();
            }
        }
    }

    @Override
    public final void setBounds(int left, int top, int right, int bottom) {
        final Rect rect = bounds;
        // onDrawOver calls this on every frame, so text layout runs only when the rectangle
        // actually changes.
        if (rect.left != left
                || rect.top != top
                || rect.right != right
                || rect.bottom != bottom
        ) {
            rect.set(left, top, right, bottom);
            // An empty rectangle is still stored, so a later non-empty call differs from it and
            // lays the text out again.
            if (rect.isEmpty()) return;
            layoutText(left, top, right, bottom);
        }
    }

    @Override
    public final int getState() {
        return state;
    }

    public final String stateText(int state) {
        String text;
        switch (state) {
            case 1: {
                text = loadingStyle.text;
                break;
            }
            case 2: {
                text = successStyle.text;
                break;
            }
            case 3: {
                text = failureStyle.text;
                break;
            }
            case 4: {
                text = endStyle.text;
                break;
            }
            default: {
                text = "未知状态";
                break;
            }
        }
        // A style whose text is null draws an empty string instead of failing.
        return text == null ? "" : text;
    }

    public final void applyStateStyle(int state) {
        float textSize;
        int textColor;
        switch (state) {
            case 1: {
                textColor = loadingStyle.textColor;
                textSize = loadingStyle.textSize;
                break;
            }
            case 2: {
                textColor = successStyle.textColor;
                textSize = successStyle.textSize;
                break;
            }
            case 3: {
                textColor = failureStyle.textColor;
                textSize = failureStyle.textSize;
                break;
            }
            case 4: {
                textColor = endStyle.textColor;
                textSize = endStyle.textSize;
                break;
            }
            default: {
                // Codes outside 1 to 4 fall back to light gray and a raw 35px size, matching the
                // fallback text in stateText.
                textColor = Color.LTGRAY;
                textSize = 35;
                break;
            }
        }
        paint.setTextSize(textSize);
        paint.setColor(textColor);
    }

    @Override
    public final void invalidateDrawable(Drawable who) {
        View p = parent;
        // Runs for each frame the loading animation requests and redraws only the footer's
        // rectangle.
        if (p != null) p.invalidate(bounds);
    }

    @Override
    public final void scheduleDrawable(Drawable who, Runnable what, long when) {
    }

    @Override
    public final void unscheduleDrawable(Drawable who, Runnable what) {
    }

    public final void layoutText(int left, int top, int right, int bottom) {
        final int width = right - left;
        final int height = bottom - top;

        final String text = stateText(state);

        // textMetrics.measure fills textBounds and baseline from the text, paint and vertical
        // span; this method then adds only the horizontal offset.
        textMetrics.measure(text, paint, top, bottom);
        final Rect textBounds = textMetrics.textBounds;
        int textLeft;
        if (state == 1) {
            // 先计算扣除图标和文本后剩余的宽度，用于居中
            final int totalContentWidth = width - iconSize - textBounds.width();
            // 居中计算，并减去间距
            final int startLeft = (totalContentWidth - textGap) / 2;
            // Clamped at zero so an over-wide text pushes the icon to the left edge but never
            // before it.
            final int iconLeft = Math.max(startLeft, 0) + left;
            final int iconTop = (height - iconSize) / 2 + top;
            // 设置图标位置
            loadingAnimation.setBounds(iconLeft, iconTop, iconLeft + iconSize, iconTop + iconSize);
            textLeft = (iconLeft + iconSize) + textGap;
        } else {
            // Without the icon, the text alone is centered in the width.
            textLeft = (width - textBounds.width()) / 2 + left;
        }
        // 设置文本位置
        textBounds.offset(textLeft, 0);
        textMetrics.baseline += 0;
    }

    @Override
    public final void onResume() {
        // Repeated resumes are ignored; the animation starts here only if the footer is already in
        // the loading state.
        if (!resumed) {
            resumed = true;
            if (state == 1) {
                if (!loadingAnimation.animator.isRunning()) {
                    loadingAnimation.setCallback(this);
                    loadingAnimation.start();
                }
            }
        }
    }

    @Override
    public final void requestLayout() {
        final ViewGroup p = parent;
        if (p != null) {
            // Asks the parent for a new layout so offsets can be recomputed for the new content,
            // then redraws the footer area.
            p.requestLayout();
            p.invalidate(bounds);
        }
    }

    /**
     * 默认加载更多视图的构建器，用于灵活创建自定义实例
     */
    public static class Builder {
        public final int minHeight;
        public final int iconSize;
        public final LoadingAnimation loadingAnimation;
        public final int textGap;
        public final StateStyle loadingStyle;
        public final StateStyle successStyle;
        public final StateStyle failureStyle;
        public final StateStyle endStyle;

        public Builder(Context context) {
            this.minHeight = dpToPx(context, 44f);
            this.iconSize = dpToPx(context, 16f);
            LoadingAnimation animation = new LoadingAnimation();
            animation.startAngle = 0;
            animation.sweepAngle = 0;
            animation.rotation = 0;
            animation.path = new Path();
            // Counts from 30 to 3600 over ten seconds and repeats without end; a null interpolator
            // gives linear timing in ValueAnimator.
            ValueAnimator animator = ValueAnimator.ofInt(30, 3600);
            animation.animator = animator;
            animator.setDuration(10000L);
            animator.setInterpolator(null);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.RESTART);
            this.loadingAnimation = animation;
            this.textGap = dpToPx(context, 6f);
            final int colorGray = Color.parseColor("#FF7C7C7C");
            final int textSize = dpToPx(context, 12f);
            // All four states share the same gray and 12dp text size; only the text differs.
            this.loadingStyle = new StateStyle(colorGray, "正在加载中...", textSize);
            this.successStyle = new StateStyle(colorGray, "加载成功，点击加载下一页", textSize);
            this.failureStyle = new StateStyle(colorGray, "加载失败，请点击重试", textSize);
            this.endStyle = new StateStyle(colorGray, "没有更多数据", textSize);
        }
    }
}
