/*
 * Listens to the bar's progress animator. On a natural end it clears progressAnimator, and for
 * type 1 it also hides the bar and resets lastProgress to -1. Animator calls onAnimationEnd after
 * onAnimationCancel too, so a cancelled run leaves these fields untouched.
 */
package progressbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.library.app.web.widgets.WebPageProgressBar;

/**
 * WebPageProgressBar's animations, once run to their end: 0 a step, 1 the run to the end and fade-out, after
 * which the bar is hidden and ready for the next page's progress.
 */
public final class ProgressAnimatorListener extends AnimatorListenerAdapter {
    private final WebPageProgressBar bar;
    private final int type;
    private boolean cancelled;

    public ProgressAnimatorListener(WebPageProgressBar bar, int type) {
        this.bar = bar;
        this.type = type;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // The flag is never reset, so each run needs its own listener.
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (cancelled) return;
        bar.progressAnimator = null;
        if (type == 1) {
            bar.setVisibility(View.GONE);
            bar.lastProgress = -1;
        }
    }
}
