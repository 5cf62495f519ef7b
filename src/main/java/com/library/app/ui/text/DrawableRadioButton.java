/*
 * An AppCompatRadioButton with a TextViewDrawableHelper, RoundLayerHelper, ShadowDrawableHelper
 * and UnderlineDrawableHelper that init creates and loads from layout attributes. The view routes
 * drawing and size changes through them in a fixed order: the shadow is painted before the whole
 * view, the round layer after the background but before the radio button's content, and the new
 * size goes to the round layer and shadow after super has processed it.
 */
package com.library.app.ui.text;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import viewattr.ViewAttrLoader;

import textattr.TextAttrLoader;

import shadow.ShadowDrawableHelper;

import helper.RoundLayerHelper;
import helper.TextViewDrawableHelper;
import helper.UnderlineDrawableHelper;

public class DrawableRadioButton extends AppCompatRadioButton {

    public TextViewDrawableHelper textViewDrawableHelper;
    public RoundLayerHelper roundLayerHelper;

    public ShadowDrawableHelper getShadowDrawableHelper() {
        return shadowDrawableHelper;
    }

    public ShadowDrawableHelper shadowDrawableHelper;
    public UnderlineDrawableHelper underlineDrawableHelper;

    public TextViewDrawableHelper getTextViewDrawableHelper() {
        return textViewDrawableHelper;
    }

    public RoundLayerHelper getRoundLayerHelper() {
        return roundLayerHelper;
    }

    public UnderlineDrawableHelper getUnderlineDrawableHelper() {
        return underlineDrawableHelper;
    }

    public DrawableRadioButton(Context context) {
        super(context);
        init(context, null);
    }

    public DrawableRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DrawableRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        textViewDrawableHelper = new TextViewDrawableHelper();
        // The ternary builds a loader only for a non-null attrs; a radio button made in code
        // passes null to each loadAttributes call.
        textViewDrawableHelper.loadAttributes(this, attrs, attrs != null ? new TextAttrLoader(12) : null);

        roundLayerHelper = new RoundLayerHelper();
        roundLayerHelper.loadAttributes(context, attrs, attrs != null ? new ViewAttrLoader(13) : null);

        shadowDrawableHelper = new ShadowDrawableHelper();
        shadowDrawableHelper.loadAttributes(context, attrs, attrs != null ? new TextAttrLoader(13) : null);

        underlineDrawableHelper = new UnderlineDrawableHelper();
        underlineDrawableHelper.loadAttributes(context, attrs, attrs != null ? new ViewAttrLoader(14) : null);
        // Attaching comes after loading, so the underline helper is attached with its attributes
        // in place.
        underlineDrawableHelper.attachTo(this);
    }

    @Override
    public final void draw(Canvas canvas) {
        if (shadowDrawableHelper != null) {
            // Because it runs before super.draw, the shadow sits under the background and all of
            // the radio button's drawing.
            shadowDrawableHelper.draw(canvas);
        }

        super.draw(canvas);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // onDraw is reached after the background is painted, so the round layer goes above the
        // background and below the text.
        roundLayerHelper.onDraw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each helper is told the new size only once super has recorded it.
        roundLayerHelper.onSizeChanged(w, h);
        if (shadowDrawableHelper != null) {
            shadowDrawableHelper.onSizeChanged(w, h);
        }
    }
}
