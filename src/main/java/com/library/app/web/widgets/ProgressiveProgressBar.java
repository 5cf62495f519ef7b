/*
 * Progress bar with a fixed range of 0 to 100 that holds a shared animator and the last target
 * value for subclasses. It cancels a running animation when it leaves the window, so no animation
 * keeps driving a detached view.
 */
package com.library.app.web.widgets;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class ProgressiveProgressBar extends ProgressBar {
    public Animator progressAnimator;

    /**
     * -1 means no target yet. A real target falls in 0 to 100, so it can never match the sentinel.
     */
    public int lastProgress;

    public ProgressiveProgressBar(final Context context) {
        super(context);
        lastProgress = -1;

        setMax(100);
        setProgress(0);
    }

    public ProgressiveProgressBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        lastProgress = -1;

        setMax(100);
        setProgress(0);
    }

    public ProgressiveProgressBar(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        lastProgress = -1;

        setMax(100);
        setProgress(0);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Only a running animator is cancelled. A finished or absent one is left alone.
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();

        }

    }
}
