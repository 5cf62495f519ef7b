/*
 * A ScrollView whose height can be capped at a maximum in pixels, read from the mhsv_maxHeight XML
 * attribute or set in code. onMeasure replaces the parent's height spec with an AT_MOST spec of
 * that maximum whenever one is set.
 */
package com.library.app.ui.scroll;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.library.app.ui.R;

/**
 * <br/><b>描述：</b> 限定了最高高度的scrollview
 */
public class MaxHeightScrollView extends ScrollView {

    /**
     * -1 means no cap, and the parent's height spec is used unchanged.
     */
    public int maxHeight = -1;

    public MaxHeightScrollView(Context context) {
        super(context);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
            // getDimension converts the attribute to pixels; the float is truncated, and a missing
            // attribute gives -1.
            maxHeight = (int) typedArray.getDimension(R.styleable.MaxHeightScrollView_mhsv_maxHeight, -1);
            typedArray.recycle();
        }
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
            maxHeight = (int) typedArray.getDimension(R.styleable.MaxHeightScrollView_mhsv_maxHeight, -1);
            typedArray.recycle();
        }
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    /**
     * No layout is requested here, so a new value applies from the next measure pass.
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: with a cap of 400, shorter content keeps its own height and taller content is
        // limited to 400. The parent's height spec is replaced, not combined with the cap.
        int heightSpec = maxHeight != -1 ? MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) :
                heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
