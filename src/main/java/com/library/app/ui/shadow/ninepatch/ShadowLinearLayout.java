/*
 * Adds a shadow, managed by a ShadowDrawableHelper, to a LinearLayout. The helper is created in
 * every constructor, so it is non-null after construction. The layout forwards each size change to
 * the helper and lets it paint in dispatchDraw before the children.
 */
package com.library.app.ui.shadow.ninepatch;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import textattr.TextAttrLoader;

import shadow.ShadowDrawableHelper;

public class ShadowLinearLayout extends LinearLayout {
    public ShadowDrawableHelper shadowHelper;

    public ShadowLinearLayout(Context context) {
        super(context);
        initShadow(context, null);
    }

    public ShadowLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initShadow(context, attrs);
    }

    public ShadowLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initShadow(context, attrs);
    }

    public final void initShadow(Context context, AttributeSet attrs) {
        shadowHelper = new ShadowDrawableHelper();
        // Null attrs lead to a null loader as well; a loader is built only for views inflated with
        // attributes.
        shadowHelper.loadAttributes(context, attrs, attrs != null ? new TextAttrLoader(19) : null);
    }

    public ShadowDrawableHelper getShadowDrawableHelper() {
        return shadowHelper;
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        if (shadowHelper != null) {
            // The shadow is painted before super.dispatchDraw, so children are drawn over it, and
            // it sits above the layout's background.
            shadowHelper.draw(canvas);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (shadowHelper != null) {
            // The helper receives the new size after the superclass has handled the change.
            shadowHelper.onSizeChanged(w, h);
        }
    }
}
