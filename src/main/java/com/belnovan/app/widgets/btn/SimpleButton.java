/*
 * A text view that paints its own background drawable underneath its text. parseAttributes builds
 * a StatefulColorDrawable from the XML colors for the disabled, pressed and default states, along
 * with the corner and padding attributes. onSizeChanged sizes the drawable to the whole view,
 * drawableStateChanged feeds it the view's state and invalidates when its color changes, and
 * onDraw paints it before the text. With no attributes, or all three colors transparent, no
 * drawable exists and the button draws like a plain text view.
 */
package com.belnovan.app.widgets.btn;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.belnovan.app.ui.drawable.StatefulColorDrawable;
import com.belnovan.app.widgets.R;

import shape.CornerStyle;

public final class SimpleButton extends AppCompatTextView {

    /**
     * This constructor skips parseAttributes, so backgroundDrawable stays null.
     */
    public SimpleButton(Context context) {
        super(context);
    }

    public SimpleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(context, attrs);
    }

    public SimpleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseAttributes(context, attrs);
    }

    /**
     * Null when no drawable was built; every method that uses it checks for null first.
     */
    public StatefulColorDrawable backgroundDrawable;

    public final void parseAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SimpleButton);
            int backgroundColor = a.getColor(R.styleable.SimpleButton_btnBackgroundColor, 0x00000000);
            // The pressed and disabled colors default to the normal color, so setting only
            // btnBackgroundColor gives the same fill in every state.
            int backgroundPressedColor = a.getColor(R.styleable.SimpleButton_btnBackgroundPressedColor, backgroundColor);
            int backgroundDisableColor = a.getColor(R.styleable.SimpleButton_btnBackgroundDisabledColor, backgroundColor);
            // The drawable is built only when at least one of the three colors is not fully
            // transparent.
            if (backgroundColor != 0x00000000 || backgroundPressedColor != 0x00000000 || backgroundDisableColor != 0x00000000) {
                // ColorStateList uses the first row that matches, so order matters: disabled wins
                // over pressed, and the empty row matches any state as the fallback. For example,
                // a disabled view that is being pressed gets the disabled color.
                int[][] states = new int[][]{
                        new int[]{-android.R.attr.state_enabled},
                        new int[]{android.R.attr.state_pressed},
                        new int[]{},
                };
                int[] colors = new int[]{
                        backgroundDisableColor,
                        backgroundPressedColor,
                        backgroundColor
                };
                StatefulColorDrawable drawable = new StatefulColorDrawable();
                drawable.setColorStateList(new ColorStateList(states, colors));
                CornerStyle cornerStyle = CornerStyle.ROUND;
                // Defaults to code 1. The loop picks the CornerStyle whose value equals the code,
                // and if none matches, ROUND is kept.
                int cornerStyleCode = a.getInt(R.styleable.SimpleButton_btnCornerStyle, 1);
                for (CornerStyle style : CornerStyle.values()) {
                    if (style.value == cornerStyleCode) {
                        cornerStyle = style;
                        break;
                    }
                }
                drawable.setCornerStyle(cornerStyle);
                drawable.setCornerRadius(a.getDimension(R.styleable.SimpleButton_btnCornerRadius, 0));
                // Dimensions come back in pixels; the start and end paddings map straight to left
                // and right, with no handling of layout direction.
                drawable.setPaddingLeft(a.getDimension(R.styleable.SimpleButton_btnBackgroundPaddingStart, 0));
                drawable.setPaddingTop(a.getDimension(R.styleable.SimpleButton_btnBackgroundPaddingTop, 0));
                drawable.setPaddingRight(a.getDimension(R.styleable.SimpleButton_btnBackgroundPaddingEnd, 0));
                drawable.setPaddingBottom(a.getDimension(R.styleable.SimpleButton_btnBackgroundPaddingBottom, 0));
                backgroundDrawable = drawable;
            } else {
                backgroundDrawable = null;
            }
            // Recycled only when it was obtained, which happens only inside this attrs branch.
            a.recycle();
        }
    }

    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        // setState returns true only when onStateChange produced a new color, so the view is
        // redrawn only then.
        if (backgroundDrawable != null && backgroundDrawable.isStateful() && backgroundDrawable.setState(getDrawableState())) {
            invalidate();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (backgroundDrawable != null) {
            // Drawn before super.onDraw so that the text lands on top of the fill.
            backgroundDrawable.draw(canvas);
        }
        super.onDraw(canvas);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (backgroundDrawable != null) {
            // The bounds cover the whole view; the drawable applies its paddings inside them.
            backgroundDrawable.setBounds(0, 0, w, h);
        }
    }
}
