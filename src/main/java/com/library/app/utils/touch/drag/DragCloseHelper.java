/*
 * Holds drag-to-close state for a target view. recordTouchDown clears the dragging flag, stores
 * the touch-down point in view and screen coordinates, and zeroes the stored translation.
 * applyDragTransform moves the view and shrinks and fades it with vertical distance. animateBack
 * eases both offsets back to zero over animDuration milliseconds through applyDragTransform.
 */
package com.library.app.utils.touch.drag;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import drag.DragAnimatorListener;
import drag.DragCloseListener;

/**
 * 拖拽返回逻辑封装类
 */
public class DragCloseHelper {

    public final long animDuration = 100;

    public int exitDistance = 500;
    // 缩小到的最小scale
    public final float minScale = 0.4f;

    public boolean animating = false;
    public boolean closing = false;

    public View contentView;
    public View targetView;
    public DragCloseListener closeListener;

    public DragCloseHelper(Context context) {
        viewConfig = ViewConfiguration.get(context);
    }

    public float startRawX;
    public float startRawY;
    public float startX;
    public float startY;

    public boolean dragging;

    public float dragDistance;
    public float dragOffset;

    public int pointerId;

    public float translationX;
    public float translationY;

    public final ViewConfiguration viewConfig;

    public final void recordTouchDown(MotionEvent event) {
        dragging = false;
        startY = event.getY();
        startX = event.getX();
        startRawY = event.getRawY();
        startRawX = event.getRawX();
        translationY = 0;
        translationX = 0;
    }

    public final void animateBack() {
        // The guard skips a second animation while one runs, and avoids dividing by a zero
        // dragOffset.
        if (!animating && dragOffset != 0) {
            // The ratio keeps x proportional to y as y returns to zero. With dragDistance 60 and
            // dragOffset 120 the ratio is 0.5, so x falls from 60 to 0 as y falls from 120.
            final float distanceOverOffset = dragDistance / dragOffset;
            ValueAnimator animator = ValueAnimator.ofFloat(dragOffset, 0);
            animator.addUpdateListener(valueAnimator -> applyDragTransform((Float) valueAnimator.getAnimatedValue() * distanceOverOffset,
                    (Float) valueAnimator.getAnimatedValue()));
            animator.addListener(new DragAnimatorListener(this, 1));
            animator.setDuration(animDuration).start();
        }
    }

    public final void applyDragTransform(float x, float y) {
        targetView.setTranslationY(y);
        targetView.setTranslationX(x);

        // With height 1000 and exitDistance 500, y = 300 gives progress 0.2, so scale and alpha
        // are 0.8. y = -1200 gives progress 0.8, so the computed scale of 0.2 is raised to
        // minScale 0.4.
        final float progress = Math.abs(y / (targetView.getHeight() + exitDistance));
        float progressScale = 1 - progress;
        progressScale = progressScale < minScale ? minScale : progressScale;

        targetView.setScaleX(progressScale);
        targetView.setScaleY(progressScale);
        targetView.setAlpha(progressScale);
    }

}
