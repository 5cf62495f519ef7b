/*
 * Attached as a ball animator's end listener. It finds the ball whose animator just ended, drops
 * it from the PokeView, clears its listeners through release and redraws. Type 0 searches
 * activeBalls; type 1 checks the single activeBall.
 */
package poke;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.renmetor.widgets.poke.PokeView;

/**
 * Drops a finished ball from the PokeView: 0 a ball of its list, 1 its emoji ball.
 */
public final class BallEndListener extends AnimatorListenerAdapter {
    public final PokeView view;
    public final int type;

    public BallEndListener(PokeView view, int type) {
        this.view = view;
        this.type = type;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (type == 0) {
            for (PokeBall ball : view.activeBalls) {
                if (ball.animator == animation) {
                    // The break right after the removal keeps the for-each from advancing over a
                    // list that just changed.
                    view.activeBalls.remove(ball);
                    ball.release();
                    break;
                }
            }
        } else if (view.activeBall != null && view.activeBall.animator == animation) {
            view.activeBall.release();
            view.activeBall = null;
        }
        view.invalidate();
    }
}
