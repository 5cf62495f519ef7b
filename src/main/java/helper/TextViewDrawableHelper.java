/*
 * Reads a width and a height through the loader and resizes the view's current compound drawables
 * once, at load time. Drawables set later are not resized.
 */
package helper;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import textattr.TextAttrLoader;

/**
 * Gives a text view's compound drawables the size set in its attributes (either side alone keeps
 * the drawable's proportions).
 */
public final class TextViewDrawableHelper {
    public int drawableWidth = -1;
    public int drawableHeight = -1;

    public void loadAttributes(TextView view, AttributeSet attrs, TextAttrLoader loader) {
        if (loader == null) return;
        TypedArray a = loader.obtain(view.getContext(), attrs);
        int[] index = loader.indexes();
        drawableWidth = a.getDimensionPixelSize(index[0], -1);
        drawableHeight = a.getDimensionPixelSize(index[1], -1);
        a.recycle();
        // With neither size set, the drawables are left as they are.
        if (drawableWidth < 0 && drawableHeight < 0) return;
        Drawable[] drawables = view.getCompoundDrawablesRelative();
        for (Drawable d : drawables) {
            if (d == null) continue;
            int w = drawableWidth, h = drawableHeight;
            // The missing side follows the drawable's intrinsic ratio, using integer math. For
            // example, height 48 on a 24 by 12 drawable gives width 96. A drawable with no
            // intrinsic size is made square.
            if (w < 0) w = d.getIntrinsicHeight() > 0 ? h * d.getIntrinsicWidth() / d.getIntrinsicHeight() : h;
            if (h < 0) h = d.getIntrinsicWidth() > 0 ? w * d.getIntrinsicHeight() / d.getIntrinsicWidth() : w;
            d.setBounds(0, 0, w, h);
        }
        // The relative setter applies the bounds that were just set on each drawable.
        view.setCompoundDrawablesRelative(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}
