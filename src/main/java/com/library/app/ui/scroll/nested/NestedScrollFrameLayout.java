/*
 * A FrameLayout that scrolls its content vertically by drag and fling and takes part in nested
 * scrolling as the child. Gesture state lives in a NestedScrollHelper reached through the helper
 * field. onInterceptTouchEvent starts tracking on a down that lands on the first child and takes
 * over the stream once vertical motion passes touchSlop. onTouchEvent offers each move to the
 * nested parent first, scrolls by the rest and reports any leftover; on release it flings or
 * springs back. computeScroll drives a running fling through the same pre-scroll, scroll and
 * report steps with the non-touch type. Velocity is tracked on a copy of each event shifted by the
 * accumulated nested offset.
 */
package com.library.app.ui.scroll.nested;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import nestedscroll.NestedScrollHelper;
import nestedscroll.NestedScrollHost;

public class NestedScrollFrameLayout
extends FrameLayout
implements NestedScrollHost {
    /**
     * Built with this view as host; computeScroll, onInterceptTouchEvent, onTouchEvent and
     * requestDisallowInterceptTouchEvent each cast its field to NestedScrollHelper, so they share
     * one set of drag, pointer, tracker and scroller state.
     */
    public final com.google.android.material.internal.a_2 helper = new com.google.android.material.internal.a_2((NestedScrollHost)this);

    /**
     * Public wrappers over View's protected compute*Scroll* methods; the three below follow the
     * same pattern.
     */
    public final int getHorizontalScrollExtent() {
        return computeHorizontalScrollExtent();
    }

    public final int getHorizontalScrollRange() {
        return computeHorizontalScrollRange();
    }

    public final int getVerticalScrollExtent() {
        return computeVerticalScrollExtent();
    }

    public final int getVerticalScrollRange() {
        return computeVerticalScrollRange();
    }

    @Override
    public final void computeScroll() {
        super.computeScroll();
        NestedScrollHelper nestedScrollHelper = (NestedScrollHelper)this.helper.b;
        // True while the scroller is still moving; each frame turns the change since lastFlingY
        // into one scroll step.
        if (nestedScrollHelper.scroller.computeScrollOffset()) {
            int currY = nestedScrollHelper.scroller.getCurrY();
            int deltaY = currY - nestedScrollHelper.lastFlingY;
            int[] offset = nestedScrollHelper.offset;
            // The nested parent gets the first chance at each fling step.
            if (nestedScrollHelper.childHelper.dispatchNestedPreScroll(0, deltaY, offset, null, ViewCompat.TYPE_NON_TOUCH)) {
                deltaY -= nestedScrollHelper.offset[1];
            }
            if (deltaY != 0) {
                int scrollRange = nestedScrollHelper.maxScrollY();
                int oldScrollY = nestedScrollHelper.currentScrollY();
                nestedScrollHelper.overScrollByDelta(0, deltaY, nestedScrollHelper.host.getHostView().getScrollX(), oldScrollY, 0, scrollRange, 0, 0, false);
                // Distance actually scrolled, read back from the scroll position. For example, old
                // 200 and new 225 give 25; with deltaY 40 the remaining 15 is reported as
                // unconsumed.
                int scrolledDeltaY = nestedScrollHelper.currentScrollY() - oldScrollY;
                nestedScrollHelper.dispatchNestedScroll(0, scrolledDeltaY, 0, deltaY - scrolledDeltaY, null, ViewCompat.TYPE_NON_TOUCH);
            }
            // Updated even when the parent took the whole step, so the next frame measures only
            // new motion.
            nestedScrollHelper.lastFlingY = currY;
            // Asks for another frame so computeScroll keeps running until the scroller finishes.
            ViewCompat.postInvalidateOnAnimation(nestedScrollHelper.host.getHostView());
            return;
        }
        // The fling is over: end the non-touch nested scroll only if a parent is still attached
        // for that type, then reset lastFlingY to 0 for the next fling.
        if (nestedScrollHelper.childHelper.hasNestedScrollingParent(ViewCompat.TYPE_NON_TOUCH)) {
            nestedScrollHelper.stopNestedScroll(ViewCompat.TYPE_NON_TOUCH);
        }
        nestedScrollHelper.lastFlingY = 0;
    }

    /**
     * Public bridge to the protected onOverScrolled.
     */
    public final void overScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        NestedScrollHelper nestedScrollHelper = (NestedScrollHelper)this.helper.b;
        // The raw action is compared below, which still matches a move because a move carries no
        // pointer-index bits.
        int action = motionEvent.getAction();
        // Once dragging, every move is stolen from the children without
        // further checks.
        if (action == MotionEvent.ACTION_MOVE && nestedScrollHelper.dragging) {
            return true;
        }
        switch (action & MotionEvent.ACTION_MASK) {
            default: {
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                nestedScrollHelper.onSecondaryPointerUp(motionEvent);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int activePointerId = nestedScrollHelper.activePointerId;
                // -1 means the down missed the child, so moves are never intercepted for this
                // gesture.
                if (activePointerId == -1) break;
                int pointerIndex = motionEvent.findPointerIndex(activePointerId);
                if (pointerIndex == -1) {
                    Log.e("NestedScrollHelperImpl", "Invalid pointerId=" + activePointerId + " in onInterceptTouchEvent");
                    break;
                }
                int y = (int)motionEvent.getY(pointerIndex);
                // Example: with lastY 100 and touchSlop 8, y 106 is ignored and y 109 starts the
                // drag.
                if (Math.abs(y - nestedScrollHelper.lastY) <= nestedScrollHelper.touchSlop) break;
                // Start dragging only when no vertical nested scroll is running.
                if ((ViewCompat.SCROLL_AXIS_VERTICAL & nestedScrollHelper.nestedParentHelper.getNestedScrollAxes()) != 0) break;
                nestedScrollHelper.dragging = true;
                nestedScrollHelper.lastY = y;
                if (nestedScrollHelper.velocityTracker == null) {
                    nestedScrollHelper.velocityTracker = VelocityTracker.obtain();
                }
                nestedScrollHelper.velocityTracker.addMovement(motionEvent);
                // A new drag starts with no nested offset.
                nestedScrollHelper.nestedYOffset = 0;
                ViewParent parent = nestedScrollHelper.host.getHostView().getParent();
                if (parent == null) break;
                // Once this view owns the drag, its ancestors must not take the stream away.
                parent.requestDisallowInterceptTouchEvent(true);
                break;
            }
            case MotionEvent.ACTION_UP: 
            case MotionEvent.ACTION_CANCEL: {
                // The release ends the drag and frees the tracker. The content springs back into
                // 0..maxScrollY if it sits outside, and the touch nested scroll stops.
                nestedScrollHelper.dragging = false;
                nestedScrollHelper.activePointerId = -1;
                VelocityTracker velocityTracker = nestedScrollHelper.velocityTracker;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    nestedScrollHelper.velocityTracker = null;
                }
                if (nestedScrollHelper.scroller.springBack(nestedScrollHelper.host.getHostView().getScrollX(), nestedScrollHelper.currentScrollY(), 0, 0, 0, nestedScrollHelper.maxScrollY())) {
                    ViewCompat.postInvalidateOnAnimation(nestedScrollHelper.host.getHostView());
                }
                nestedScrollHelper.stopNestedScroll(ViewCompat.TYPE_TOUCH);
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                int y = (int)motionEvent.getY();
                int x = (int)motionEvent.getX();
                // A down with no children, or one outside the first child, falls through to clear
                // dragging and free the tracker.
                if (nestedScrollHelper.host.getHostView().getChildCount() > 0) {
                    int scrollY = nestedScrollHelper.currentScrollY();
                    View view = nestedScrollHelper.host.getHostView().getChildAt(0);
                    // Only track touches that land on the (scrolled) child.
                    if (y >= view.getTop() - scrollY && y < view.getBottom() - scrollY && x >= view.getLeft() && x < view.getRight()) {
                        nestedScrollHelper.lastY = y;
                        nestedScrollHelper.activePointerId = motionEvent.getPointerId(0);
                        VelocityTracker velocityTracker = nestedScrollHelper.velocityTracker;
                        if (velocityTracker == null) {
                            nestedScrollHelper.velocityTracker = VelocityTracker.obtain();
                        } else {
                            velocityTracker.clear();
                        }
                        nestedScrollHelper.velocityTracker.addMovement(motionEvent);
                        // Updating the scroller first lets isFinished report a fling still in
                        // progress, so a down during a fling is intercepted at once.
                        nestedScrollHelper.scroller.computeScrollOffset();
                        nestedScrollHelper.dragging = !nestedScrollHelper.scroller.isFinished();
                        nestedScrollHelper.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH);
                        break;
                    }
                }
                nestedScrollHelper.dragging = false;
                VelocityTracker velocityTracker = nestedScrollHelper.velocityTracker;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    nestedScrollHelper.velocityTracker = null;
                }
            }
        }
        // When not dragging, FrameLayout's own intercept decision applies.
        if (!nestedScrollHelper.dragging) {
            return super.onInterceptTouchEvent(motionEvent);
        }
        return true;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        NestedScrollHelper nestedScrollHelper = (NestedScrollHelper)this.helper.b;
        // The tracker may have been freed by a release or by requestDisallowInterceptTouchEvent,
        // so a new one is obtained.
        if (nestedScrollHelper.velocityTracker == null) {
            nestedScrollHelper.velocityTracker = VelocityTracker.obtain();
        }
        // Copy fed to the velocity tracker, shifted by the accumulated nested offset.
        MotionEvent trackedEvent = MotionEvent.obtain(motionEvent);
        int actionMasked = motionEvent.getActionMasked();
        // Each gesture starts with a zero nested offset.
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            nestedScrollHelper.nestedYOffset = 0;
        }
        // Example: if nested parents have consumed 20 px so far in this gesture, the copy is moved
        // by 20 px before it reaches the tracker.
        trackedEvent.offsetLocation(0.0f, nestedScrollHelper.nestedYOffset);
        if (actionMasked != MotionEvent.ACTION_DOWN) {
            NestedScrollHost host = nestedScrollHelper.host;
            if (actionMasked != MotionEvent.ACTION_UP) {
                if (actionMasked != MotionEvent.ACTION_MOVE) {
                    if (actionMasked != MotionEvent.ACTION_CANCEL) {
                        // The new pointer becomes active and lastY
                        // rebases to it so the content does not jump.
                        if (actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
                            int actionIndex = motionEvent.getActionIndex();
                            nestedScrollHelper.lastY = (int)motionEvent.getY(actionIndex);
                            nestedScrollHelper.activePointerId = motionEvent.getPointerId(actionIndex);
                        } else if (actionMasked == MotionEvent.ACTION_POINTER_UP) {
                            nestedScrollHelper.onSecondaryPointerUp(motionEvent);
                            // lastY rebases to whichever pointer onSecondaryPointerUp left active.
                            nestedScrollHelper.lastY = (int)motionEvent.getY(motionEvent.findPointerIndex(nestedScrollHelper.activePointerId));
                        }
                    } else {
                        // A cancel releases the drag like an up but never flings.
                        if (nestedScrollHelper.dragging && host.getHostView().getChildCount() > 0
                                && nestedScrollHelper.scroller.springBack(nestedScrollHelper.host.getHostView().getScrollX(), nestedScrollHelper.currentScrollY(), 0, 0, 0, nestedScrollHelper.maxScrollY())) {
                            ViewCompat.postInvalidateOnAnimation(host.getHostView());
                        }
                        nestedScrollHelper.activePointerId = -1;
                        nestedScrollHelper.dragging = false;
                        VelocityTracker velocityTracker = nestedScrollHelper.velocityTracker;
                        if (velocityTracker != null) {
                            velocityTracker.recycle();
                            nestedScrollHelper.velocityTracker = null;
                        }
                        nestedScrollHelper.stopNestedScroll(ViewCompat.TYPE_TOUCH);
                    }
                } else {
                    int pointerIndex = motionEvent.findPointerIndex(nestedScrollHelper.activePointerId);
                    // The active pointer is missing from this event; the move is logged and
                    // skipped.
                    if (pointerIndex == -1) {
                        Log.e("NestedScrollHelperImpl", "Invalid pointerId=" + nestedScrollHelper.activePointerId + " in onTouchEvent");
                    } else {
                        int y = (int)motionEvent.getY(pointerIndex);
                        // Positive when the finger moves up. For example, lastY 300 and y 280 give
                        // deltaY 20, which moves the content toward larger scrollY.
                        int deltaY = nestedScrollHelper.lastY - y;
                        int[] consumed = nestedScrollHelper.consumed;
                        if (nestedScrollHelper.childHelper.dispatchNestedPreScroll(0, deltaY, nestedScrollHelper.offset, consumed, ViewCompat.TYPE_TOUCH)) {
                            deltaY -= nestedScrollHelper.offset[1];
                            trackedEvent.offsetLocation(0.0f, consumed[1]);
                            nestedScrollHelper.nestedYOffset += consumed[1];
                        }
                        // Crossing the slop starts the drag with the slop removed, so the content
                        // does not jump. For example, deltaY 20 with touchSlop 8 scrolls 12.
                        if (!nestedScrollHelper.dragging && Math.abs(deltaY) > nestedScrollHelper.touchSlop) {
                            ViewParent parent = nestedScrollHelper.host.getHostView().getParent();
                            if (parent != null) {
                                parent.requestDisallowInterceptTouchEvent(true);
                            }
                            nestedScrollHelper.dragging = true;
                            if (deltaY > 0) {
                                deltaY -= nestedScrollHelper.touchSlop;
                            } else {
                                deltaY += nestedScrollHelper.touchSlop;
                            }
                        }
                        if (nestedScrollHelper.dragging) {
                            // Subtracting the parent's pre-scroll keeps the next delta measured
                            // against where this view now sits.
                            nestedScrollHelper.lastY = y - consumed[1];
                            int oldScrollY = nestedScrollHelper.currentScrollY();
                            int scrollRange = nestedScrollHelper.maxScrollY();
                            // When this call returns true and no touch-type nested parent is
                            // attached, the samples recorded so far are dropped.
                            if (nestedScrollHelper.overScrollByDelta(0, deltaY, 0, nestedScrollHelper.currentScrollY(), 0, scrollRange, 0, 0, true)
                                    && !nestedScrollHelper.childHelper.hasNestedScrollingParent(ViewCompat.TYPE_TOUCH)) {
                                nestedScrollHelper.velocityTracker.clear();
                            }
                            // Whatever the scroll position did not absorb goes to the parent as
                            // unconsumed. For example, deltaY 12 with only 5 px of range left
                            // scrolls 5 and reports 7.
                            int scrolledDeltaY = nestedScrollHelper.currentScrollY() - oldScrollY;
                            if (nestedScrollHelper.childHelper.dispatchNestedScroll(0, scrolledDeltaY, 0, deltaY - scrolledDeltaY, nestedScrollHelper.consumed, ViewCompat.TYPE_TOUCH)) {
                                int consumedY = consumed[1];
                                // Distance the parent took after the scroll also shifts lastY and
                                // the tracked copy, so the next move is not counted twice.
                                nestedScrollHelper.lastY = nestedScrollHelper.lastY - consumedY;
                                trackedEvent.offsetLocation(0.0f, consumedY);
                                nestedScrollHelper.nestedYOffset += consumed[1];
                            }
                        }
                    }
                }
            } else {
                VelocityTracker velocityTracker = nestedScrollHelper.velocityTracker;
                // Velocity is in pixels per second (1000 ms units), capped at maximumVelocity.
                velocityTracker.computeCurrentVelocity(1000, nestedScrollHelper.maximumVelocity);
                int velocityY = (int)velocityTracker.getYVelocity(nestedScrollHelper.activePointerId);
                if (Math.abs(velocityY) > nestedScrollHelper.minimumVelocity) {
                    // Negated because a finger moving down gives positive velocity but must scroll
                    // toward smaller scrollY. For example, velocityY -2000 above minimumVelocity
                    // calls fling(2000); slower releases only spring back.
                    nestedScrollHelper.fling(-velocityY);
                } else if (nestedScrollHelper.scroller.springBack(nestedScrollHelper.host.getHostView().getScrollX(), nestedScrollHelper.currentScrollY(), 0, 0, 0, nestedScrollHelper.maxScrollY())) {
                    ViewCompat.postInvalidateOnAnimation(host.getHostView());
                }
                nestedScrollHelper.activePointerId = -1;
                nestedScrollHelper.dragging = false;
                velocityTracker = nestedScrollHelper.velocityTracker;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    nestedScrollHelper.velocityTracker = null;
                }
                nestedScrollHelper.stopNestedScroll(ViewCompat.TYPE_TOUCH);
            }
        } else {
            // With no child there is nothing to scroll, so FrameLayout handles the down.
            if (nestedScrollHelper.host.getHostView().getChildCount() == 0) {
                return super.onTouchEvent(motionEvent);
            }
            // Touching down during a fling keeps the drag going.
            nestedScrollHelper.dragging = !nestedScrollHelper.scroller.isFinished();
            if (nestedScrollHelper.dragging) {
                ViewParent parent = nestedScrollHelper.host.getHostView().getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
            }
            if (!nestedScrollHelper.scroller.isFinished()) {
                // The running fling is stopped so the finger takes over from the current position.
                nestedScrollHelper.scroller.abortAnimation();
            }
            nestedScrollHelper.lastY = (int)motionEvent.getY();
            nestedScrollHelper.activePointerId = motionEvent.getPointerId(0);
            // Each gesture begins a vertical touch nested scroll so parents get pre-scroll and
            // scroll callbacks.
            nestedScrollHelper.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH);
        }
        VelocityTracker velocityTracker = nestedScrollHelper.velocityTracker;
        if (velocityTracker != null) {
            velocityTracker.addMovement(trackedEvent);
        }
        // The copy was obtained for this call alone and is always recycled here.
        trackedEvent.recycle();
        // Apart from a down with no child, every event is claimed so the rest of the gesture keeps
        // arriving.
        return true;
    }

    @Override
    public final void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
        NestedScrollHelper nestedScrollHelper = (NestedScrollHelper)this.helper.b;
        // A child blocking interception frees the tracker; the next onTouchEvent obtains a fresh
        // one.
        if (disallowIntercept) {
            VelocityTracker velocityTracker = nestedScrollHelper.velocityTracker;
            if (velocityTracker != null) {
                velocityTracker.recycle();
                nestedScrollHelper.velocityTracker = null;
            }
        }
    }

    @Override
    public ViewGroup getHostView() {
        return this;
    }

    public NestedScrollFrameLayout(@NonNull Context context) {
        super(context);
    }

    public NestedScrollFrameLayout(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public NestedScrollFrameLayout(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
