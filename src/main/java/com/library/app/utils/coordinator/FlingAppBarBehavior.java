/*
 * Keeps the app bar from being moved by a fling's nested scroll once the user touches it
 * mid-fling. A non-touch nested pre-scroll sets flinging. Each intercepted touch event then sets
 * blockScroll to the current value of flinging. While blockScroll is set, both nested scroll
 * callbacks skip the base behavior so the app bar stays where it is. Stopping the nested scroll
 * clears both flags, so a later scroll starts unblocked.
 */
package com.library.app.utils.coordinator;

import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

public class FlingAppBarBehavior extends AppBarLayout.Behavior
{
    /**
     * Set by a non-touch nested pre-scroll and cleared only in onStopNestedScroll.
     */
    public boolean flinging;
    /**
     * Re-evaluated on every intercepted touch, so it is true only after a touch that arrives
     * during a fling.
     */
    public boolean blockScroll;

    @Override
    public final void onNestedPreScroll( CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View target, int dx, int dy, int[] consumed, int type )
    {
        // A non-touch (fling) nested scroll sets the flag. It stays set until the nested scroll
        // stops.
        if( type == ViewCompat.TYPE_NON_TOUCH )
        {
            this.flinging = true;
        }
        // When blocked, consumed is left as passed in, so the app bar takes none of dy.
        if( !this.blockScroll )
        {
            super.onNestedPreScroll(coordinatorLayout, appBarLayout, target, dx, dy, consumed, type);
        }
    }

    @Override
    public final void onStopNestedScroll( CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View target, int type )
    {
        super.onStopNestedScroll(coordinatorLayout, appBarLayout, target, type);
        // Cleared after the base stop so the next gesture starts with neither a fling nor a block.
        this.flinging = false;
        this.blockScroll = false;
    }

    @Override
    public final boolean onInterceptTouchEvent( CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, MotionEvent motionEvent )
    {
        this.blockScroll = false;
        // A touch during a non-touch (fling) scroll blocks further nested scrolling
        if( this.flinging )
        {
            this.blockScroll = true;
        }
        return super.onInterceptTouchEvent(coordinatorLayout, appBarLayout, motionEvent);
    }

    @Override
    public final void onNestedScroll( CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed )
    {
        if( !this.blockScroll )
        {
            super.onNestedScroll(coordinatorLayout, appBarLayout, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
        }
    }
}
