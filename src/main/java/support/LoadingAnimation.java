/*
 * A Drawable spinner driven by a ValueAnimator it does not create. start hooks up the update
 * listener, each update recomputes the arc and invalidates, and draw strokes the arc inside the
 * bounds. path and animator must be assigned before drawing or starting, because the constructor
 * sets neither.
 */
package support;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

/**
 * The load-more spinner: a grey arc whose start turns with the animator's value (degrees) and
 * whose length swells and shrinks once a turn.
 */
public final class LoadingAnimation extends Drawable {
    public int startAngle;
    public int sweepAngle;
    public int rotation;
    public Path path;
    public ValueAnimator animator;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final ValueAnimator.AnimatorUpdateListener updateListener = a -> {
        // The animator must yield Integer values, such as those from ValueAnimator.ofInt, or this
        // cast fails.
        rotation = (int) a.getAnimatedValue();
        startAngle = rotation % 360;
        // Example: start 0 gives 30 + 240 = 270 degrees, 90 gives 150, and 180 gives the shortest
        // arc, 30.
        sweepAngle = 30 + Math.abs(180 - startAngle) * 4 / 3;
        invalidateSelf();
    };

    public LoadingAnimation() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(0xFF7C7C7C);
    }

    public void start() {
        // Removing the listener first keeps repeated starts from attaching it twice.
        animator.removeUpdateListener(updateListener);
        animator.addUpdateListener(updateListener);
        animator.start();
    }

    public void stop() {
        animator.cancel();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        float stroke = Math.max(getBounds().width() / 8f, 1f);
        paint.setStrokeWidth(stroke);
        oval.set(getBounds());
        // Insetting by half the stroke keeps the line inside the bounds. A 48-pixel-wide drawable
        // is stroked 6 pixels wide.
        oval.inset(stroke / 2, stroke / 2);
        path.reset();
        path.addArc(oval, startAngle, sweepAngle);
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
