package com.library.app.utils.coordinator;

import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * App bar behavior that stops following a fling once the user touches the screen during it.
 */
public class FlingAppBarBehavior extends AppBarLayout.Behavior
{
    public boolean flinging;
    public boolean blockScroll;

    @Override
    public final void onNestedPreScroll( CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View view, int i, int i2, int[] iArr, int i3 )
    {
        // Type 1 is a non-touch (fling) nested scroll. The flag stays set until the nested scroll
        // stops.
        if( i3 == 1 )
        {
            this.flinging = true;
        }
        if( !this.blockScroll )
        {
            super.onNestedPreScroll(coordinatorLayout, appBarLayout, view, i, i2, iArr, i3);
        }
    }

    @Override
    public final void onStopNestedScroll( CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View view, int i )
    {
        // Both flags are cleared when the nested scroll ends, so a block lasts at most until the
        // current fling finishes.
        super.onStopNestedScroll(coordinatorLayout, appBarLayout, view, i);
        this.flinging = false;
        this.blockScroll = false;
    }

    @Override
    public final boolean onInterceptTouchEvent( CoordinatorLayout coordinatorLayout, AppBarLayout view, MotionEvent motionEvent )
    {
        AppBarLayout appBarLayout = ( AppBarLayout ) view;
        // The flag is recomputed on every intercepted event, so it blocks only while a fling is
        // running.
        this.blockScroll = false;
        // A touch during a non-touch (fling) scroll blocks further nested scrolling
        if( this.flinging )
        {
            this.blockScroll = true;
        }
        return super.onInterceptTouchEvent(coordinatorLayout, appBarLayout, motionEvent);
    }

    @Override
    public final void onNestedScroll( CoordinatorLayout coordinatorLayout, AppBarLayout view, View view2, int i, int i2, int i3, int i4, int i5, int[] consumed )
    {
        AppBarLayout appBarLayout = ( AppBarLayout ) view;
        if( !this.blockScroll )
        {
            super.onNestedScroll(coordinatorLayout, appBarLayout, view2, i, i2, i3, i4, i5, consumed);
        }
    }
}
