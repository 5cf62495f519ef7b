/*
 * An AppCompatTextView that sets up a TextViewDrawableHelper, RoundLayerHelper,
 * ShadowDrawableHelper and UnderlineDrawableHelper in init, each loading its own attributes from
 * the layout. Drawing and resizing are delegated in a fixed order: the shadow is painted before
 * the whole view, the round layer after the background but before the text, and the new size goes
 * to the round layer and shadow after super has handled the change.
 */
package com.library.app.ui.text;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import viewattr.ViewAttrLoader;

import textattr.TextAttrLoader;

import shadow.ShadowDrawableHelper;

import helper.RoundLayerHelper;
import helper.TextViewDrawableHelper;
import helper.UnderlineDrawableHelper;

public class DrawableTextView extends AppCompatTextView {

    public TextViewDrawableHelper textViewDrawableHelper;
    public UnderlineDrawableHelper underlineDrawableHelper;

    public TextViewDrawableHelper getTextViewDrawableHelper() {
        return textViewDrawableHelper;
    }

    public ShadowDrawableHelper getShadowDrawableHelper() {
        return shadowDrawableHelper;
    }

    public UnderlineDrawableHelper getUnderlineDrawableHelper() {
        return underlineDrawableHelper;
    }

    public ShadowDrawableHelper shadowDrawableHelper;
    public RoundLayerHelper roundLayerHelper;

    public RoundLayerHelper getRoundLayerHelper() {
        return roundLayerHelper;
    }

    public DrawableTextView(Context context) {
        super(context);
        init(context, null);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {

        textViewDrawableHelper = new TextViewDrawableHelper();
        // No loader is built for a null attrs, so a text view created in code loads each helper
        // with a null loader.
        textViewDrawableHelper.loadAttributes(this, attrs, attrs != null ? new TextAttrLoader(14) : null);

        roundLayerHelper = new RoundLayerHelper();
        roundLayerHelper.loadAttributes(context, attrs, attrs != null ? new ViewAttrLoader(15) : null);

        shadowDrawableHelper = new ShadowDrawableHelper();
        shadowDrawableHelper.loadAttributes(context, attrs, attrs != null ? new TextAttrLoader(15) : null);

        underlineDrawableHelper = new UnderlineDrawableHelper();
        underlineDrawableHelper.loadAttributes(context, attrs, attrs != null ? new ViewAttrLoader(16) : null);
        // The underline helper attaches only after its attributes have been loaded.
        underlineDrawableHelper.attachTo(this);
    }

    @Override
    public final void draw(Canvas canvas) {
        if (shadowDrawableHelper != null) {
            // Painting this before super.draw keeps the shadow below the background and the text.
            shadowDrawableHelper.draw(canvas);
        }

        super.draw(canvas);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Since View.draw paints the background before calling onDraw, the round layer falls
        // between the background and the text.
        roundLayerHelper.onDraw(canvas);
        super.onDraw(canvas);

    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The helpers get the new dimensions after super has stored them.
        roundLayerHelper.onSizeChanged(w, h);
        if (shadowDrawableHelper != null) {
            shadowDrawableHelper.onSizeChanged(w, h);
        }
    }
}
