/*
 * Puts a shadow drawn by a ShadowDrawableHelper behind a Material ShapeableImageView. Every
 * constructor builds the helper and hands it the attribute set. Size changes are forwarded to the
 * helper, and draw paints the helper's output first, so the shaped image and its background cover
 * it.
 */
package com.library.app.ui.shadow.ninepatch;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.google.android.material.imageview.ShapeableImageView;
import textattr.TextAttrLoader;

import shadow.ShadowDrawableHelper;

public class ShadowShapeableImageView extends ShapeableImageView {
    public ShadowDrawableHelper shadowHelper;

    public ShadowShapeableImageView(Context context) {
        super(context);
        init(context, null);
    }

    public ShadowShapeableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ShadowShapeableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        shadowHelper = new ShadowDrawableHelper();
        // The loader is created only for views inflated with attributes; a view built from code
        // passes null for both.
        shadowHelper.loadAttributes(context, attrs, attrs != null ? new TextAttrLoader(21) : null);
    }

    public ShadowDrawableHelper getShadowDrawableHelper() {
        return shadowHelper;
    }

    @Override
    public final void draw(Canvas canvas) {
        if (shadowHelper != null) {
            // Overriding draw rather than dispatchDraw places the shadow beneath the view's
            // background as well as its shaped image.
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
