/*
 * The animator runs from 0 to 1 over DURATION. Its own update listener stores the value in
 * fraction and then forwards the call to updateListener; its own end listener forwards to
 * endListener. This lets release clear the outside listeners without touching the animator. draw
 * reads fraction to place and fade the drawable.
 */
package poke;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * One poke bubble: its drawable rises from the touch point by twice its height over a second,
 * fading out in the second half. updateListener and endListener get the animator's callbacks.
 */
public final class PokeBall {
    public static final long DURATION = 1000L;

    public final Drawable drawable;
    public final float x;
    public final float y;
    public final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    public ValueAnimator.AnimatorUpdateListener updateListener;
    public Animator.AnimatorListener endListener;
    public float fraction;

    public PokeBall(Drawable drawable, float x, float y) {
        this.drawable = drawable;
        this.x = x;
        this.y = y;
        animator.setDuration(DURATION);
        animator.addUpdateListener(a -> {
            fraction = (float) a.getAnimatedValue();
            if (updateListener != null) updateListener.onAnimationUpdate(a);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (endListener != null) endListener.onAnimationEnd(animation);
            }
        });
    }

    public void draw(Canvas canvas) {
        // A ball without a drawable draws nothing.
        if (drawable == null) return;
        int w = drawable.getBounds().width();
        int h = drawable.getBounds().height();
        // Alpha stays 255 up to the midpoint and then falls in a straight line: at fraction 0.75
        // it is (int)(255*0.25*2) = 127, and at 1 it is 0.
        drawable.setAlpha(fraction < 0.5f ? 255 : (int) (255 * (1f - fraction) * 2));
        int save = canvas.save();
        // Centres the drawable on (x, y), then lifts it by 2·h·fraction; with h = 40 at fraction
        // 0.5 it sits 40 px higher.
        canvas.translate(x - w / 2f, y - h / 2f - 2 * h * fraction);
        drawable.draw(canvas);
        // Restoring to the saved count undoes the translate, so later drawing on the canvas is not
        // shifted.
        canvas.restoreToCount(save);
    }

    public void release() {
        updateListener = null;
        endListener = null;
    }
}
