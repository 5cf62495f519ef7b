/*
 * Gives the view a background that fades vertically from transparent to a translucent grey. Each
 * of the three constructors calls applyBackground right after the superclass constructor, so this
 * gradient replaces any background the superclass applied from XML attributes or styles.
 */
package com.library.app.ui.shadow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.RequiresApi;

/**
 * View whose background is a vertical gradient from transparent to a translucent grey.
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
public class GradientView extends View {

    /**
     * The colors run from the top edge, fully transparent, to the bottom edge, the grey.
     * setBackground needs API 16, which the class annotation declares.
     */
    public final void applyBackground() {
        GradientDrawable grad = new GradientDrawable();
        grad.setShape(GradientDrawable.RECTANGLE);
        grad.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        grad.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        grad.setColors(new int[] { 0x00000000, Color.parseColor("#55CCCCCC")});
        this.setBackground(grad);
    }

    public GradientView(Context context) {
        super(context);
        applyBackground();
    }

    public GradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyBackground();
    }

    public GradientView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyBackground();
    }
}
