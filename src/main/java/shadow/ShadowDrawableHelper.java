/*
 * Draws a view's shadow in three steps: loadAttributes reads colour and radius and sets up the
 * blur, onSizeChanged insets the shape by the radius, and draw paints it. Attributes must load
 * before the size is set, because the shape is cut using shadowRadius.
 */
package shadow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import textattr.TextAttrLoader;

/**
 * Paints a soft shadow of shadowColor, blurred over shadowRadius, inside the view's edges and
 * beneath everything else; no colour, no shadow.
 */
public final class ShadowDrawableHelper {
    public int shadowColor;
    public float shadowRadius;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();

    public void loadAttributes(Context context, AttributeSet attrs, TextAttrLoader loader) {
        if (loader == null) return;
        TypedArray a = loader.obtain(context, attrs);
        // Index 0 is read as the colour and index 1 as the radius, so the loader must be one of
        // the shadow types.
        int[] index = loader.indexes();
        shadowColor = a.getColor(index[0], 0);
        shadowRadius = a.getDimension(index[1], 0f);
        a.recycle();
        if (shadowRadius > 0) paint.setMaskFilter(new BlurMaskFilter(shadowRadius, BlurMaskFilter.Blur.NORMAL));
    }

    public void onSizeChanged(int w, int h) {
        // Example: 100×40 with radius 8 gives a rect from 8,8 to 92,32. A radius of half the
        // shorter side or more leaves the rect empty, so nothing is drawn.
        rect.set(shadowRadius, shadowRadius, w - shadowRadius, h - shadowRadius);
    }

    public void draw(Canvas canvas) {
        if (shadowColor == 0 || rect.isEmpty()) return;
        paint.setColor(shadowColor);
        canvas.drawRoundRect(rect, shadowRadius, shadowRadius, paint);
    }
}
