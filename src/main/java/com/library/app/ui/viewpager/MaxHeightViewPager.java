/*
 * Limits a ViewPager's measured height to maxHeight pixels, taken from the viewPagerMaxHeight
 * layout attribute or from setMaxHeight, where a negative value means no limit. For EXACTLY and
 * AT_MOST specs, onMeasure replaces an oversized spec with an exact one before measuring. For
 * UNSPECIFIED it measures first, then measures again at exactly the limit only if the result is
 * too tall.
 */
package com.library.app.ui.viewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.library.app.ui.R;

public class MaxHeightViewPager extends ViewPager
{
    /**
     * Pixels; -1 by default, and any negative value turns the cap off.
     */
    public int maxHeight = -1;

    public MaxHeightViewPager( Context context )
    {
        super(context);
    }

    @Override
    public final void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
    {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        if( mode == MeasureSpec.EXACTLY || mode == MeasureSpec.AT_MOST )
        {
            int size = MeasureSpec.getSize(heightMeasureSpec);
            // With size 800 and maxHeight 500 the spec becomes EXACTLY 500, so the pager is
            // exactly 500 tall even under AT_MOST.
            if( this.maxHeight >= 0 && size > this.maxHeight )
            {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(this.maxHeight, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // An UNSPECIFIED spec carries no size to compare, so the cap can only be checked against
        // the height just measured.
        if( mode == MeasureSpec.UNSPECIFIED )
        {
            int measuredHeight = getMeasuredHeight();
            if( this.maxHeight < 0 || measuredHeight <= this.maxHeight )
            {
                return;
            }
            // Measure again, clamped to the maximum height
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(this.maxHeight, MeasureSpec.EXACTLY));
        }
    }

    public void setMaxHeight( int maxHeight )
    {
        this.maxHeight = maxHeight;
        // The new limit takes effect only on the next measure pass.
        requestLayout();
    }

    public MaxHeightViewPager( Context context, AttributeSet attributeSet )
    {
        super(context, attributeSet);
        if( attributeSet != null )
        {
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.MaxHeightViewPager);
            // getDimension yields pixels, truncated by the cast; without the attribute the -1
            // default leaves the height uncapped.
            this.maxHeight = (int)obtainStyledAttributes.getDimension(R.styleable.MaxHeightViewPager_viewPagerMaxHeight, -1.0f);
            obtainStyledAttributes.recycle();
        }
    }

    public int getMaxHeight()
    {
        return this.maxHeight;
    }
}
