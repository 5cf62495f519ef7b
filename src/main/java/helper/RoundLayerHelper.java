/*
 * Draws the view's rounded background from four attributes that the loader reads once.
 * onSizeChanged has to run before onDraw, because an empty rect draws nothing.
 */
package helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import viewattr.ViewAttrLoader;

/**
 * Paints a rounded rectangle the size of the view behind its content: filled with color (style
 * 0) or outlined in it (style 1). A negative radius makes a pill (half the height); colour 0 paints
 * nothing.
 */
public final class RoundLayerHelper {
    public int style;
    public int color;
    public float radius = -1f;
    public float strokeWidth = 1f;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();

    public void loadAttributes(Context context, AttributeSet attrs, ViewAttrLoader loader) {
        // One density-independent pixel, in pixels, is the default stroke width. It stays in use
        // when there is no loader or the stroke attribute is missing.
        strokeWidth = context.getResources().getDisplayMetrics().density;
        if (loader == null) return;
        TypedArray a = loader.obtain(context, attrs);
        int[] index = loader.indexes();
        style = a.getInt(index[0], style);
        color = a.getColor(index[1], color);
        radius = a.getDimension(index[2], radius);
        strokeWidth = a.getDimension(index[3], strokeWidth);
        a.recycle();
    }

    public void onSizeChanged(int w, int h) {
        rect.set(0, 0, w, h);
    }

    public void onDraw(Canvas canvas) {
        if (color == 0 || rect.isEmpty()) return;
        paint.setColor(color);
        // Insetting a copy leaves rect at the view's full size for the next draw.
        RectF r = new RectF(rect);
        if (style == 1) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            // A stroke is centred on its path, so insetting by half its width keeps it inside the
            // view. For example, 100 by 40 with stroke 3 gives a 97 by 37 box, and with a negative
            // radius the corners are 18.5.
            r.inset(strokeWidth / 2, strokeWidth / 2);
        } else {
            paint.setStyle(Paint.Style.FILL);
        }
        float corner = radius < 0 ? r.height() / 2 : radius;
        canvas.drawRoundRect(r, corner, corner, paint);
    }
}
