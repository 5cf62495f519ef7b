/*
 * Listens to one RoundProgressView animation and forwards the progress the view holds at the end
 * to the view's end listener.
 */
package roundprogress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.renmetor.widgets.progress.RoundProgressView;

/**
 * When a progress animation runs to its end (not when it is cancelled), the view's end listener
 * receives the progress reached.
 */
public final class ProgressAnimatorListener extends AnimatorListenerAdapter {
    public final RoundProgressView view;
    public boolean cancelled;

    public ProgressAnimatorListener(RoundProgressView view) {
        this.view = view;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Animator calls onAnimationEnd after a cancel too, and this flag tells the two apart. It
        // is never cleared, so a cancelled instance stays silent and each animation needs a fresh
        // listener.
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!cancelled && view.getOnProgressAnimationEndListener() != null) {
            view.getOnProgressAnimationEndListener().invoke(view.getProgress());
        }
    }
}
