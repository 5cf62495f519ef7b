/*
 * Fills a rounded rectangle, inset from the bounds by four paddings, with a color chosen from a
 * ColorStateList by the drawable's state. onStateChange resolves the color into the shared paint
 * and reports whether it changed, and draw paints with that paint. The setters only store values
 * and do not invalidate, so callers set them before the drawable is drawn. Until a ColorStateList
 * is set, draw paints nothing and state changes are ignored.
 */
package com.belnovan.app.ui.drawable;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import shape.CornerStyle;

@Keep
public class StatefulColorDrawable extends Drawable {

    @Nullable
    private ColorStateList colorStateList;
    private CornerStyle cornerStyle = CornerStyle.OVAL;
    private float cornerRadius;
    private float paddingLeft, paddingTop, paddingRight, paddingBottom;

    /**
     * Also serves as the fallback passed to getColorForState, so a state the list does not match
     * keeps the previous color.
     */
    private int currentColor = Color.TRANSPARENT;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    {
        // Keeps the paint in step with currentColor before the first state change.
        paint.setColor(currentColor);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (colorStateList == null) {
            return;
        }
        Rect bounds = getBounds();
        float left = bounds.left + paddingLeft;
        float top = bounds.top + paddingTop;
        float right = bounds.right - paddingRight;
        float bottom = bounds.bottom - paddingBottom;
        // For OVAL the radius is half the shorter inset side, which gives a pill or a circle; for
        // example, a 200x80 inset rect gets radius 40, so its short ends become semicircles. Every
        // other style uses the stored cornerRadius.
        float cornerRadius = 0f;
        if (cornerStyle == CornerStyle.OVAL) {
            cornerRadius = Math.min(right - left, bottom - top) / 2f;
        } else {
            cornerRadius = this.cornerRadius;
        }
        canvas.drawRoundRect(left, top, right, bottom, cornerRadius, cornerRadius, paint);
    }

    @Override
    public void onBoundsChange(@NonNull Rect bounds) {
        super.onBoundsChange(bounds);
    }

    @Override
    public boolean onStateChange(@NonNull int[] state) {
        if (colorStateList == null) {
            return false;
        }
        int newColor = colorStateList.getColorForState(state, currentColor);
        // False tells the caller that nothing changed and no redraw is needed; true follows an
        // update to the paint color.
        if (newColor == currentColor) {
            return false;
        } else {
            currentColor = newColor;
            paint.setColor(newColor);
            return true;
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public boolean setState(@NonNull int[] state) {
        return super.setState(state);
    }

    public void setColorStateList(ColorStateList colorStateList) {
        this.colorStateList = colorStateList;
    }

    public void setCornerStyle(CornerStyle cornerStyle) {
        this.cornerStyle = cornerStyle;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setPaddingLeft(float paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public void setPaddingTop(float paddingTop) {
        this.paddingTop = paddingTop;
    }

    public void setPaddingRight(float paddingRight) {
        this.paddingRight = paddingRight;
    }

    public void setPaddingBottom(float paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isStateful() {
        // Reporting true marks the drawable as state-dependent, which SimpleButton checks before
        // it forwards view state.
        return true;
    }
}
