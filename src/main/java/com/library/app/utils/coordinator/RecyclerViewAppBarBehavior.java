/*
 * Extends the app bar behavior with a fling handoff from the app bar to a RecyclerView, and with
 * the same touch-during-fling block kept by nonTouchScrolling and blockNestedScroll. A fling
 * toward collapse can arrive nested from the list through onNestedPreFling, or from a drag on the
 * app bar measured in onTouchEvent by a VelocityTracker. Either way it starts the shared scroller
 * from the current offset and records appBar. When setTopAndBottomOffset then reaches full
 * collapse, the scroller's remaining velocity is passed to the RecyclerView and appBar is cleared.
 * onNestedFling finds that RecyclerView under the fling target and gives each list one
 * AppBarFlingListener.
 */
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
import androidx.core.view.ViewCompat;
import androidx.core.widget.ScrollerCompat;
import androidx.recyclerview.widget.RecyclerView;

import appbar.ScrollOffsetTracker;
import appbar.AppBarFlingListener;

import com.google.android.material.appbar.AppBarLayout;

import java.util.HashMap;

public class RecyclerViewAppBarBehavior extends AppBarLayout.Behavior
{
    /**
     * Last RecyclerView resolved in onNestedFling; it receives the velocity left over when the app
     * bar collapses.
     */
    public RecyclerView recyclerView;
    /**
     * Non-null while a handoff is pending; it stops onNestedPreFling from starting another and is
     * cleared at full collapse.
     */
    public AppBarLayout appBar;
    /**
     * Created only by the Context constructors; with the no-argument constructor it stays null and
     * setTopAndBottomOffset never hands off.
     */
    public ScrollerCompat scroller;
    public VelocityTracker velocityTracker;
    public boolean nonTouchScrolling, blockNestedScroll, flingActive;
    /**
     * Keyed by RecyclerView so each list gets its scroll listener added only once.
     */
    public final HashMap scrollListeners = new HashMap();
    /**
     * Pointer from ACTION_DOWN whose y velocity is read on ACTION_UP; -1 afterwards.
     */
    public int activePointerId;

    public RecyclerViewAppBarBehavior()
    {
    }

    /**
     * Depth-first search in child order that returns the first RecyclerView below viewGroup, or
     * null; viewGroup itself is not tested.
     */
    public static RecyclerView findRecyclerView( ViewGroup viewGroup )
    {
        RecyclerView found;
        for( int i = 0; i < viewGroup.getChildCount(); i++ )
        {
            View child = viewGroup.getChildAt(i);
            if( child instanceof RecyclerView )
            {
                return ( RecyclerView ) child;
            }
            if( ((child instanceof ViewGroup) && (found = findRecyclerView((ViewGroup)child)) != null) )
            {
                return found;
            }
        }
        return null;
    }

    /**
     * computeScrollOffset advances the scroller and is true while it still runs. Example: range
     * 300, offset -300 and a current velocity of 2000 px/s give the list a fling of 800. The
     * scroller is aborted and appBar cleared either way, so a new fling can start.
     */
    @Override
    public final boolean setTopAndBottomOffset( int offset )
    {
        // Once the app bar is fully collapsed, pass the remaining fling velocity on to the RecyclerView
        if( this.recyclerView != null && this.appBar != null && this.scroller != null && offset == -this.appBar.getTotalScrollRange() )
        {
            if( this.scroller.computeScrollOffset() )
            {
                this.recyclerView.fling(0, (int)(this.scroller.getCurrVelocity() * 0.4f));
                flingActive = false;
            }
            this.appBar = null;
            this.scroller.abortAnimation();
        }
        return super.setTopAndBottomOffset(offset);
    }

    @Override
    public final void onNestedPreScroll( CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View target, int dx, int dy, int[] consumed, int type )
    {
        if( type == ViewCompat.TYPE_NON_TOUCH )
        {
            this.nonTouchScrolling = true;
        }
        if( !this.blockNestedScroll )
        {
            super.onNestedPreScroll(coordinatorLayout, appBarLayout, target, dx, dy, consumed, type);
        }
    }

    @Override
    public final void onStopNestedScroll( CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View target, int type )
    {
        super.onStopNestedScroll(coordinatorLayout, appBarLayout, target, type);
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
    public final boolean onNestedPreFling( CoordinatorLayout coordinatorLayout, View view, View target, float velocityX, float velocityY )
    {
        AppBarLayout appBarLayout = (AppBarLayout)view;
        // Starts a handoff only for positive velocity while the app bar is not fully collapsed and
        // no handoff is pending; otherwise the base pre-fling decides.
        if( velocityY > 0.0f && appBarLayout.getTop() > -appBarLayout.getTotalScrollRange() && this.appBar == null )
        {
            this.appBar = appBarLayout;
            int minOffset = -appBarLayout.getTotalScrollRange();
            if( this.scroller != null )
            {
                // The scroller is bounded between -totalScrollRange and 0, the offsets compared
                // against in setTopAndBottomOffset.
                this.scroller.fling(0, getTopAndBottomOffset(), 0, Math.round(velocityY), 0, 0, minOffset, 0);
            }
            // Goes through this class's onNestedFling with consumed false, which resolves the
            // RecyclerView and its listener.
            return onNestedFling(coordinatorLayout, appBarLayout, target, velocityX, velocityY, false);
        }
        return super.onNestedPreFling(coordinatorLayout, appBarLayout, target, velocityX, velocityY);
    }

    @Override
    public final void onNestedScroll( CoordinatorLayout coordinatorLayout, View view, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type )
    {
        AppBarLayout appBarLayout = ( AppBarLayout ) view;
        if( !this.blockNestedScroll )
        {
            super.onNestedScroll(coordinatorLayout, appBarLayout, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        }
    }

    @Override
    public final boolean onTouchEvent( CoordinatorLayout coordinatorLayout, View view, MotionEvent motionEvent )
    {
        AppBarLayout appBarLayout = ( AppBarLayout ) view;
        int actionMasked = MotionEventCompat.getActionMasked(motionEvent);
        if( actionMasked != MotionEvent.ACTION_DOWN )
        {
            // Of the non-down actions only ACTION_UP is handled here; the others just feed the
            // tracker below.
            if( actionMasked == MotionEvent.ACTION_UP && this.velocityTracker != null )
            {
                this.velocityTracker.addMovement(motionEvent);
                // 1000 gives velocity in pixels per second.
                this.velocityTracker.computeCurrentVelocity(1000);
                float yVelocity = VelocityTrackerCompat.getYVelocity(this.velocityTracker, this.activePointerId);
                // A non-negative y velocity, or an app bar already fully collapsed, ends without a
                // handoff. Otherwise the scroller starts from the current offset with the negated
                // velocity, bounded by -totalScrollRange and 0.
                if( yVelocity >= 0.0f || appBarLayout.getTop() <= -appBarLayout.getTotalScrollRange() )
                {
                    flingActive = false;
                }
                else
                {
                    this.appBar = appBarLayout;
                    int minOffset = -appBarLayout.getTotalScrollRange();
                    if( this.scroller != null )
                    {
                        this.scroller.fling(0, getTopAndBottomOffset(), 0, Math.round(-yVelocity), 0, 0, minOffset, 0);
                    }
                    this.flingActive = true;
                }
                if( this.velocityTracker != null )
                {
                    // Recycled and nulled so the next ACTION_DOWN obtains a fresh tracker and the
                    // UP event is not added again below.
                    this.velocityTracker.recycle();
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
                this.velocityTracker = VelocityTracker.obtain();
                this.velocityTracker.addMovement(motionEvent);
            }
        }
        if( this.velocityTracker != null )
        {
            this.velocityTracker.addMovement(motionEvent);
        }
        return super.onTouchEvent(coordinatorLayout, appBarLayout, motionEvent);
    }

    @Override
    public final boolean onNestedFling( CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View view, float velocityX, float velocityY, boolean consumed )
    {
        // A target that is not itself a list is searched for one; if none is found the original
        // view is kept and no listener is set.
        if( !(view instanceof RecyclerView) && (view instanceof ViewGroup) )
        {
            RecyclerView found = findRecyclerView((ViewGroup) view);
            view = found != null ? found : view;
        }
        if( view instanceof RecyclerView )
        {
            this.recyclerView = (RecyclerView) view;
            // First fling for this list: a listener with threshold 50 and references to the
            // layout, the app bar and this behavior is stored and registered once.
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
            // The listener and the base behavior both get 60% of the velocity, so 3000 becomes
            // 1800.
            velocityY *= 0.6f;
            ((AppBarFlingListener)this.scrollListeners.get(this.recyclerView)).velocityY = velocityY;
            this.flingActive = true;
            // consumed is replaced by whether the listener's scrolledDistance is positive,
            // whatever the caller passed.
            consumed = ((AppBarFlingListener)this.scrollListeners.get(this.recyclerView)).scrolledDistance > 0;
        }
        return super.onNestedFling(coordinatorLayout, appBarLayout, view, velocityX, velocityY, consumed);
    }

    /**
     * Uses the implicit base constructor; only the scroller depends on the context.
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
