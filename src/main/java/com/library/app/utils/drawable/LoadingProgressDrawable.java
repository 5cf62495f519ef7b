/*
 * Draws a loading ring: a stroked circle of fixed radius whose color sweeps from transparent to
 * opaque white around the center. A small filled half-disc sits at the ring's rightmost point,
 * where the sweep starts and ends. onBoundsChange computes and caches the center, gradient and cap
 * rectangle, so draw only reads them.
 */
package com.library.app.utils.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import util.DimensionUtils;

/**
 * 加载图标。
 */
public class LoadingProgressDrawable extends Drawable {

    public final RectF arcRect;
    public final int color;
    public final float strokeWidth;
    public final float radius;

    // uses
    public final Paint paint = new Paint();

    // cache
    public float centerX;
    public float centerY;
    public SweepGradient sweepShader;

    public LoadingProgressDrawable(Context context) {

        paint.setAntiAlias(true);
        color = Color.WHITE;
        strokeWidth = DimensionUtils.dpToPx(context, 4f);
        radius = DimensionUtils.dpToPx(context, 10f);
        paint.setStrokeWidth(strokeWidth);
        arcRect = new RectF();
    }

    @Override
    public final void draw(@NonNull Canvas canvas) {

        Paint paint = this.paint;
        paint.setColor(color);

        paint.setStyle(Paint.Style.STROKE);
        paint.setShader(sweepShader);
        // Before the first bounds change the center is 0,0 and the shader is null, so the ring is
        // drawn at the origin in plain white.
        canvas.drawCircle(centerX, centerY, radius, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setShader(null);
        // The shader is cleared above so the cap fills in solid white. The arc from -2 to 180
        // degrees, with useCenter true, closes into a half-disc.
        canvas.drawArc(arcRect, -2f, 182f, true, paint);
    }

    @Override
    public final void onBoundsChange(Rect bounds) {

        super.onBoundsChange(bounds);

        // cache
        centerX = bounds.exactCenterX();
        centerY = bounds.exactCenterY();
        sweepShader = new SweepGradient(centerX, centerY, 0x00ffffff, 0xff000000 | 0x00ffffff);
        // The cap square is strokeWidth wide and centered on (centerX + radius, centerY). With a
        // 20px radius, an 8px stroke and center 50,50, it spans 66,46 to 74,54.
        arcRect.set(centerX + radius - strokeWidth / 2f, centerY - strokeWidth / 2f, centerX + radius + strokeWidth / 2f,
                centerY + strokeWidth / 2f);
    }

    @Override
    public final void setAlpha(int alpha) {
    }

    @Override
    public final void setColorFilter(@Nullable ColorFilter colorFilter) {
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
