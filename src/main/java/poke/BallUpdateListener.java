/*
 * Invalidates the PokeView on every frame of a ball's animator, so the view redraws the ball at
 * its new fraction.
 */
package poke;

import android.animation.ValueAnimator;

import com.renmetor.widgets.poke.PokeView;

/**
 * Redraws the PokeView at each frame of a ball (0 a ball in its list, 1 its emoji ball).
 */
public final class BallUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final PokeView view;
    public final int type;

    public BallUpdateListener(PokeView view, int type) {
        this.view = view;
        this.type = type;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.invalidate();
    }
}
