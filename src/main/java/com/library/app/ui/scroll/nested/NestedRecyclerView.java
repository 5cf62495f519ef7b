/*
 * A RecyclerView that acts as a nested scrolling parent for vertical scrolls started by its
 * descendants. A vertical nested scroll accepted through onNestedScrollAccepted records the
 * descendant as target, and onStopNestedScroll clears it. While a target is set,
 * dispatchTouchEvent first dispatches with interception disallowed. It dispatches again when the
 * event went unhandled or once onNestedScroll has flagged that the target left vertical distance
 * unconsumed. Fling and pre-scroll callbacks pass straight to RecyclerView, and the overloads that
 * take a type funnel into the older signatures.
 */
package com.library.app.ui.scroll.nested;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingParent3;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

public class NestedRecyclerView
extends RecyclerView
implements NestedScrollingParent3 {
    /**
     * Descendant driving the current vertical nested scroll, or null; dispatchTouchEvent behaves
     * like a plain RecyclerView while this is null.
     */
    public View target = null;
    /**
     * Set once the target reports leftover vertical distance, and reset by setTarget on every
     * change of target, including to null.
     */
    public boolean scrolledByTarget = false;
    public NestedScrollingParentHelper parentHelper = null;
    {
        // Built in an instance initializer so every constructor shares it.
        this.parentHelper = new NestedScrollingParentHelper(this);
    }

    /**
     * Clearing the flag here keeps a previous gesture's edge state from carrying over to a new
     * target.
     */
    private void setTarget(View view) {
        this.target = view;
        this.scrolledByTarget = false;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        if (this.target == null) {
            return super.dispatchTouchEvent(event);
        }
        // Give the nested target the event first; dispatch again with interception
        // allowed if it was not handled or the target has scrolled past its edge.
        this.requestDisallowInterceptTouchEvent(true);
        boolean handled = super.dispatchTouchEvent(event);
        this.requestDisallowInterceptTouchEvent(false);
        // Nothing handled the event with interception blocked, so it is dispatched again under the
        // normal intercept rules.
        if (!handled) return super.dispatchTouchEvent(event);
        // Handled while the target still has room: the first result stands and there is no second
        // dispatch.
        if (!this.scrolledByTarget) return handled;
        return super.dispatchTouchEvent(event);
    }

    @Override
    public final boolean onNestedFling(View view, float velocityX, float velocityY, boolean consumed) {
        return super.onNestedFling(view, velocityX, velocityY, consumed);
    }

    @Override
    public final boolean onNestedPreFling(View view, float velocityX, float velocityY) {
        return super.onNestedPreFling(view, velocityX, velocityY);
    }

    @Override
    public final void onNestedPreScroll(View view, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(view, dx, dy, consumed);
    }

    @Override
    public final void onNestedScroll(View view, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // Only the recorded target counts, and only a vertical remainder does. For example, a
        // target that takes 30 of a 50 px move reports dyUnconsumed 20, which sets the flag.
        if (view != this.target) return;
        if (dyUnconsumed == 0) return;
        // The target reached its edge: let its parent intercept again.
        this.scrolledByTarget = true;
        ViewParent parent = view.getParent();
        if (parent == null) return;
        parent.requestDisallowInterceptTouchEvent(false);
    }

    @Override
    public final void onNestedScroll(View view, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // The type is dropped, so touch and fling remainders are treated alike.
        this.onNestedScroll(view, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    @Override
    public final void onNestedScroll(View view, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, @NonNull int[] consumed) {
        // The consumed array is not written here, so the child sees nothing consumed by this
        // parent.
        this.onNestedScroll(view, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    @Override
    public final void onNestedPreScroll(View view, int dx, int dy, int[] consumed, int type) {
        this.onNestedPreScroll(view, dx, dy, consumed);
    }

    @Override
    public final void onNestedScrollAccepted(View child, View target, int axes, int type) {
        // Horizontal scrolls still reach the helper but leave target unset.
        if ((axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0) {
            this.setTarget(target);
        }
        this.parentHelper.onNestedScrollAccepted(child, target, axes, type);
    }

    @Override
    public final void onStopNestedScroll(View view, int type) {
        this.setTarget(null);
        this.parentHelper.onStopNestedScroll(view, type);
    }

    @Override
    public final boolean onStartNestedScroll(View child, View target, int axes, int type) {
        // A start with no vertical axis returns false, so this view gets no further callbacks for
        // that scroll.
        if ((axes & ViewCompat.SCROLL_AXIS_VERTICAL) == 0) return false;
        return true;
    }

    @Override
    public final boolean onStartNestedScroll(View child, View target, int axes) {
        // Same vertical-only rule for the older signature.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public final void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes) {
        if ((axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0) {
            this.setTarget(target);
        }
        this.parentHelper.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public final void onStopNestedScroll(@NonNull View view) {
        // Clearing the target returns dispatchTouchEvent to plain dispatch for the next gesture.
        this.setTarget(null);
        this.parentHelper.onStopNestedScroll(view);
    }

    public NestedRecyclerView(@NonNull Context context) {
        super(context);
    }

    public NestedRecyclerView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public NestedRecyclerView(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }
}
