/*
 * Adds a LoadingDrawable on top of a ShadowButton. Each constructor creates the drawable for this
 * view and sets its color, onSizeChanged stretches its bounds over the whole view, and onDraw
 * paints it after the button's own drawing.
 */
package com.library.app.ui.state;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.library.app.ui.shadow.ShadowButton;

import loading.Loadable;
import loading.LoadingDrawable;

public class LoadingButton extends ShadowButton implements Loadable {
    public final LoadingDrawable loadingDrawable;

    public LoadingDrawable getLoadingDrawable() {
        return loadingDrawable;
    }

    public LoadingButton(Context context) {
        super(context);
        loadingDrawable = new LoadingDrawable(context, this);
        // The same color is set in all three constructors, so a change must be made in each.
        loadingDrawable.color = 0xEE0066F7;
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingDrawable = new LoadingDrawable(context, this);
        loadingDrawable.color = 0xEE0066F7;
    }

    public LoadingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadingDrawable = new LoadingDrawable(context, this);
        loadingDrawable.color = 0xEE0066F7;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super.onDraw so it covers whatever the button painted there.
        loadingDrawable.draw(canvas);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bounds start at 0,0 in the view's own coordinates and follow every size change.
        loadingDrawable.setBounds(0, 0, w, h);
    }

}
