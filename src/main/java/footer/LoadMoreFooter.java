/*
 * Implements LoadMoreView by drawing only a spinner. It is the drawable callback of its
 * LoadingAnimation, so each animation frame redraws just the footer's bounds on the parent.
 * measure takes the sizes from the first parent. setBounds centres the spinner in the gap.
 * setState, onResume and onPause all go through animate, which starts or stops the spinner.
 */
package footer;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import decoration.LoadMoreView;

import support.LoadingAnimation;

import util.DimensionUtils;

/**
 * A load-more view without text, for horizontal lists: a 44 dp gap that shows a 16 dp spinner
 * while loading and stays empty otherwise.
 */
public class LoadMoreFooter implements LoadMoreView, Drawable.Callback {
    /**
     * The footer starts in state 2; only state 1 draws the spinner and lets it turn.
     */
    public int state = 2;
    public final Rect bounds = new Rect();
    public final LoadingAnimation loadingAnimation = new LoadingAnimation();
    public ViewGroup parent;
    public int size;
    public int iconSize;
    public boolean resumed;

    public LoadMoreFooter() {
        loadingAnimation.path = new Path();
        // Values run from 30 to 3600 over 10 seconds and repeat without end.
        ValueAnimator animator = ValueAnimator.ofInt(30, 3600);
        animator.setDuration(10000L);
        // A null interpolator makes ValueAnimator run linearly.
        animator.setInterpolator(null);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        loadingAnimation.animator = animator;
    }

    @Override
    public int measure(ViewGroup parent) {
        // Sizes are computed only for the first parent. A later parent keeps them even if its
        // display density differs.
        if (this.parent == null) {
            size = DimensionUtils.dpToPx(parent.getContext(), 44f);
            iconSize = DimensionUtils.dpToPx(parent.getContext(), 16f);
        }
        this.parent = parent;
        return size;
    }

    @Override
    public void draw(Canvas canvas) {
        // Nothing is drawn until setBounds has given a non-empty area.
        if (state == 1 && !bounds.isEmpty()) loadingAnimation.draw(canvas);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        bounds.set(left, top, right, bottom);
        // For example, at 3x density the gap is 132 px and the icon 48 px. In bounds from 0 to
        // 132, the centre is 66, so the spinner spans 42 to 90.
        int x = bounds.centerX() - iconSize / 2;
        int y = bounds.centerY() - iconSize / 2;
        loadingAnimation.setBounds(x, y, x + iconSize, y + iconSize);
    }

    @Override
    public boolean contains(int x, int y) {
        return bounds.contains(x, y);
    }

    @Override
    public void setState(int state) {
        // Returning early for the same state avoids a repeated animation check and redraw.
        if (this.state == state) return;
        this.state = state;
        animate();
        requestLayout();
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void onResume() {
        resumed = true;
        animate();
    }

    @Override
    public void onPause() {
        resumed = false;
        animate();
    }

    /**
     * The spinner turns only while loading and in sight.
     */
    public final void animate() {
        // Runs only while both resumed and loading. Loading while paused stays still until
        // onResume.
        boolean run = resumed && state == 1;
        if (run && !loadingAnimation.animator.isRunning()) {
            // The callback is set before start so that the first frames reach invalidateDrawable.
            // It is cleared on stop so that a stopped spinner no longer invalidates the parent.
            loadingAnimation.setCallback(this);
            loadingAnimation.start();
        } else if (!run && loadingAnimation.animator.isRunning()) {
            loadingAnimation.setCallback(null);
            loadingAnimation.stop();
        }
    }

    @Override
    public void requestLayout() {
        // Only redraws the parent; the footer's size stays as measured.
        if (parent != null) parent.invalidate();
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable who) {
        // Limits each frame's redraw to the footer's own area.
        if (parent != null) parent.invalidate(bounds);
    }

    @Override
    public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
    }

    @Override
    public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
    }
}
