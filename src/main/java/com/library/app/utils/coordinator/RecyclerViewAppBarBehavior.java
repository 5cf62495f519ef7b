package com.library.app.utils.coordinator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.MotionEventCompat;
import androidx.core.view.VelocityTrackerCompat;
import androidx.core.widget.ScrollerCompat;
import androidx.recyclerview.widget.RecyclerView;

import appbar.ScrollOffsetTracker;
import appbar.AppBarFlingListener;

import com.google.android.material.appbar.AppBarLayout;

import java.util.HashMap;

/**
 * App bar behavior that hands fling velocity between the app bar and a RecyclerView in the
 * scrolling view. This keeps a fling going across the collapse point.
 */
public class RecyclerViewAppBarBehavior extends AppBarLayout.Behavior
{
    public RecyclerView recyclerView;
    public AppBarLayout appBar;
    public ScrollerCompat scroller;
    public VelocityTracker velocityTracker;
    public boolean nonTouchScrolling, blockNestedScroll, flingActive;
    /**
     * Keyed by RecyclerView. It holds one listener per view, so addOnScrollListener is called only
     * once for each.
     */
    public final HashMap scrollListeners = new HashMap();
    public int activePointerId;

    public RecyclerViewAppBarBehavior()
    {
    }

    /**
     * Depth-first search in child order that returns the first RecyclerView found, or null. The
     * passed group itself is never checked.
     */
    public static RecyclerView findRecyclerView( ViewGroup viewGroup )
    {
        RecyclerView findRecyclerView;
        for( int i = 0; i < viewGroup.getChildCount(); i++ )
        {
            View childAt = viewGroup.getChildAt(i);
            if( childAt instanceof RecyclerView )
            {
                return ( RecyclerView ) childAt;
            }
            if( ((childAt instanceof ViewGroup) && (findRecyclerView = findRecyclerView((ViewGroup)childAt)) != null) )
            {
                return findRecyclerView;
            }
        }
        return null;
    }

    @Override
    public final boolean g( int offset )
    {
        // Once the app bar is fully collapsed, pass the remaining fling velocity on to the RecyclerView
        if( this.recyclerView != null && this.appBar != null && this.scroller != null && offset == -this.appBar.getTotalScrollRange() )
        {
            if( this.scroller.computeScrollOffset() )
            {
                // The leftover scroller velocity is scaled to 40%. For example, 3000 px/s becomes
                // a 1200 px/s RecyclerView fling.
                this.recyclerView.fling(0, (int)(this.scroller.getCurrVelocity() * 0.4f));
                flingActive = false;
            }
            // Clearing appBar lets onNestedPreFling start tracking a new fling. Aborting stops the
            // scroller so it cannot hand velocity over twice.
            this.appBar = null;
            this.scroller.abortAnimation();
        }
        return super.g(offset);
    }

    @Override
    public final void onNestedPreScroll( CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View view, int i, int i2, int[] iArr, int i3 )
    {
        if( i3 == 1 )
        {
            this.nonTouchScrolling = true;
        }
        if( !this.blockNestedScroll )
        {
            super.onNestedPreScroll(coordinatorLayout, appBarLayout, view, i, i2, iArr, i3);
        }
    }

    @Override
    public final void onStopNestedScroll( CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View view, int i )
    {
        super.onStopNestedScroll(coordinatorLayout, appBarLayout, view, i);
        this.nonTouchScrolling = false;
        this.blockNestedScroll = false;
    }

    @Override
    public final boolean onInterceptTouchEvent( CoordinatorLayout coordinatorLayout, View view, MotionEvent motionEvent )
    {
        AppBarLayout appBarLayout = (AppBarLayout)view;
        this.blockNestedScroll = false;
        if( this.nonTouchScrolling )
        {
            this.blockNestedScroll = true;
        }
        return super.onInterceptTouchEvent(coordinatorLayout, appBarLayout, motionEvent);
    }

    @Override
    public final boolean onNestedPreFling( CoordinatorLayout coordinatorLayout, View view, View view2, float f, float f2 )
    {
        AppBarLayout appBarLayout = (AppBarLayout)view;
        // Starts only for a positive y fling while the bar is not fully collapsed and no fling is
        // already being tracked.
        if( f2 > 0.0f && appBarLayout.getTop() > -appBarLayout.getTotalScrollRange() && this.appBar == null )
        {
            this.appBar = appBarLayout;
            int i = -appBarLayout.getTotalScrollRange();
            ScrollerCompat scrollerCompat = this.scroller;
            if( scrollerCompat != null )
            {
                // The scroller is bounded between -totalScrollRange and 0, the offsets compared
                // against in g.
                scrollerCompat.fling(0, e(), 0, Math.round(f2), 0, 0, i, 0);
            }
            return onNestedFling(coordinatorLayout, appBarLayout, view2, f, f2, false);
        }
        return super.onNestedPreFling(coordinatorLayout, appBarLayout, view2, f, f2);
    }

    @Override
    public final void onNestedScroll( CoordinatorLayout coordinatorLayout, View view, View view2, int i, int i2, int i3, int i4, int i5 )
    {
        AppBarLayout appBarLayout = ( AppBarLayout ) view;
        if( !this.blockNestedScroll )
        {
            super.onNestedScroll(coordinatorLayout, appBarLayout, view2, i, i2, i3, i4, i5);
        }
    }

    @Override
    public final boolean onTouchEvent( CoordinatorLayout coordinatorLayout, View view, MotionEvent motionEvent )
    {
        AppBarLayout appBarLayout = ( AppBarLayout ) view;
        int actionMasked = MotionEventCompat.getActionMasked(motionEvent);
        // Masked action 0 is ACTION_DOWN and 1 is ACTION_UP.
        if( actionMasked != 0 )
        {
            if( actionMasked == 1 && this.velocityTracker != null )
            {
                VelocityTracker velocityTracker1 = this.velocityTracker;
                velocityTracker1.addMovement(motionEvent);
                // Units of 1000 give velocity in pixels per second.
                velocityTracker1.computeCurrentVelocity(1000);
                float yVelocity = VelocityTrackerCompat.getYVelocity(velocityTracker1, this.activePointerId);
                // Only an upward swipe (negative y) on a bar that is not yet collapsed starts a
                // scroller fling. The velocity is negated to match the sign used by nested flings.
                if( yVelocity >= 0.0f || appBarLayout.getTop() <= -appBarLayout.getTotalScrollRange() )
                {
                    flingActive = false;
                }
                else
                {
                    this.appBar = appBarLayout;
                    int i2 = -appBarLayout.getTotalScrollRange();
                    ScrollerCompat scrollerCompat = this.scroller;
                    if( scrollerCompat != null )
                    {
                        scrollerCompat.fling(0, e(), 0, Math.round(-yVelocity), 0, 0, i2, 0);
                    }
                    this.flingActive = true;
                }
                // The tracker is released and the pointer reset on every ACTION_UP, so the next
                // ACTION_DOWN obtains a fresh tracker.
                VelocityTracker velocityTracker2 = this.velocityTracker;
                if( velocityTracker2 != null )
                {
                    velocityTracker2.recycle();
                }
                this.velocityTracker = null;
                this.activePointerId = -1;
            }
        }
        else
        {
            this.activePointerId = motionEvent.getPointerId(0);
            if( this.velocityTracker == null )
            {
                VelocityTracker obtain = VelocityTracker.obtain();
                this.velocityTracker = obtain;
                obtain.addMovement(motionEvent);
            }
        }
        VelocityTracker velocityTracker3 = this.velocityTracker;
        if( velocityTracker3 != null )
        {
            velocityTracker3.addMovement(motionEvent);
        }
        return super.onTouchEvent(coordinatorLayout, appBarLayout, motionEvent);
    }

    @Override
    public final boolean onNestedFling( CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View view, float f, float f2, boolean z )
    {
        // A container fling target is searched for a nested RecyclerView. If none is found, the
        // original view is kept.
        if( !(view instanceof RecyclerView) && (view instanceof ViewGroup) )
        {
            RecyclerView findRecyclerView = findRecyclerView((ViewGroup) view);
            view = findRecyclerView != null ? findRecyclerView : view;
        }
        if( view instanceof RecyclerView )
        {
            this.recyclerView = (RecyclerView) view;
            if( this.scrollListeners.get(view) == null )
            {
                AppBarFlingListener appBarFlingListener = new AppBarFlingListener();
                appBarFlingListener.threshold = 50;
                appBarFlingListener.coordinatorLayout = coordinatorLayout;
                appBarFlingListener.appBarLayout = appBarLayout;
                appBarFlingListener.behavior = this;
                this.scrollListeners.put(view, appBarFlingListener);
                this.recyclerView.addOnScrollListener(appBarFlingListener);
            }
            // The velocity is cut to 60% before it is stored and forwarded. For example, 2000
            // becomes 1200.
            f2 *= 0.6f;
            ((AppBarFlingListener)this.scrollListeners.get(this.recyclerView)).velocityY = f2;
            this.flingActive = true;
            // The fling is reported as consumed only once the listener has recorded some scrolled
            // distance.
            z = ((AppBarFlingListener)this.scrollListeners.get(this.recyclerView)).scrolledDistance > 0;
        }
        return super.onNestedFling(coordinatorLayout, appBarLayout, view, f, f2, z);
    }

    /**
     * With the no-argument constructor the scroller stays null, and every use checks for that.
     */
    public RecyclerViewAppBarBehavior( Context context )
    {
        if( this.scroller == null )
        {
            this.scroller = ScrollerCompat.create(context);
        }
        this.o = new ScrollOffsetTracker();
    }

    public RecyclerViewAppBarBehavior( Context context, AttributeSet attributeSet )
    {
        super(context, attributeSet);
        if( this.scroller == null )
        {
            this.scroller = ScrollerCompat.create(context);
        }
        this.o = new ScrollOffsetTracker();
    }
}
