/*
 * Behaves as a ViewPager except that canScrollHorizontally always answers false, so any caller
 * that checks horizontal scrollability in either direction treats it as unable to scroll.
 */
package com.library.app.ui.viewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager
{
    public NoScrollViewPager( Context context, AttributeSet attributeSet )
    {
        super(context, attributeSet);
    }

    public NoScrollViewPager( Context context )
    {
        super(context);
    }

    @Override
    public final boolean canScrollHorizontally( int direction )
    {
        return false;
    }
}
