/*
 * Draws a 270 degree arc inside its bounds, rotated by a ValueAnimator. Each animator update
 * stores the angle and invalidates, and draw reads the latest angle. start and stop control the
 * animator.
 */
package loading;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * A spinning arc, started and stopped by its owner.
 */
public class LoadingDrawable extends Drawable implements Animatable {
   public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
   private final RectF oval = new RectF();
   private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 360f);
   private float angle;

   public LoadingDrawable() {
      paint.setStyle(Paint.Style.STROKE);
      paint.setStrokeCap(Paint.Cap.ROUND);
      paint.setColor(0xFFE84A3C);
      // One full turn per second, at constant speed, repeating until stopped.
      animator.setDuration(1000L);
      animator.setRepeatCount(ValueAnimator.INFINITE);
      animator.setInterpolator(new LinearInterpolator());
      animator.addUpdateListener(a -> {
         angle = (float) a.getAnimatedValue();
         invalidateSelf();
      });
   }

   @Override
   public void draw(Canvas canvas) {
      // The arc fits the shorter side, with a stroke one tenth of it. For example, 96 by 96 bounds
      // give a stroke of 9.6 and an oval from 9.6 to 86.4.
      float size = Math.min(getBounds().width(), getBounds().height());
      float stroke = size / 10f;
      paint.setStrokeWidth(stroke);
      oval.set(getBounds().centerX() - size / 2 + stroke, getBounds().centerY() - size / 2 + stroke,
            getBounds().centerX() + size / 2 - stroke, getBounds().centerY() + size / 2 - stroke);
      // Sweeping 270 degrees from angle leaves a 90 degree gap that turns with the arc.
      canvas.drawArc(oval, angle, 270f, false, paint);
   }

   @Override
   public int getIntrinsicWidth() {
      // Reports a 96 px size to views that size the drawable themselves.
      return 96;
   }

   @Override
   public int getIntrinsicHeight() {
      return 96;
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

   @Override
   public void start() {
      // Calling start again while running does not restart the turn.
      if (!animator.isStarted()) {
         animator.start();
      }
   }

   @Override
   public void stop() {
      // cancel leaves angle as it was, so a later draw shows the arc at its last position.
      animator.cancel();
   }

   @Override
   public boolean isRunning() {
      return animator.isRunning();
   }
}
