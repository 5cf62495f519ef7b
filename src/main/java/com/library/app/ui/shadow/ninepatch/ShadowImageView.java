/*
 * Lets a ShadowDrawableHelper paint a shadow under an AppCompat image view. Each constructor
 * creates and configures the helper. Size changes reach the helper after the superclass handles
 * them, and draw paints the helper's output before anything of the view itself.
 */
package com.library.app.ui.shadow.ninepatch;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import textattr.TextAttrLoader;

import shadow.ShadowDrawableHelper;

public class ShadowImageView extends AppCompatImageView {
    public ShadowDrawableHelper shadowHelper;

    public ShadowImageView(Context context) {
        super(context);
        init(context, null);
    }

    public ShadowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ShadowImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        shadowHelper = new ShadowDrawableHelper();
        // A TextAttrLoader is created only when an attribute set exists; a view built from code
        // passes null for both.
        shadowHelper.loadAttributes(context, attrs, attrs != null ? new TextAttrLoader(18) : null);
    }

    public ShadowDrawableHelper getShadowDrawableHelper() {
        return shadowHelper;
    }

    @Override
    public final void draw(Canvas canvas) {
        if (shadowHelper != null) {
            // Because this override is draw rather than dispatchDraw, the shadow goes beneath the
            // view's background as well as its image.
            shadowHelper.draw(canvas);
        }
        super.draw(canvas);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (shadowHelper != null) {
            shadowHelper.onSizeChanged(w, h);
        }
    }
}
