/*
 * A ScrollView that also acts as a nested-scrolling child, offering vertical drags to
 * nested-scrolling parents from onInterceptTouchEvent. Down records the first pointer and its y,
 * then starts a vertical nested scroll. Each move computes the y delta and marks a drag once it
 * reaches the touch slop. While dragging, the delta is offered to the parent first, and the rest
 * is reported after. Up and cancel stop the nested scroll and reset the state. Every
 * NestedScrollingChild method forwards to one NestedScrollingChildHelper, which holds the
 * nested-scroll state.
 */
package com.library.app.ui.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

/**
 * <br/><b>描述：</b> 一个支持内容嵌套，触发嵌套外层的滚动的ScrollView
 */
public class CustomNestedScrollView extends ScrollView implements NestedScrollingChild {

    /**
     * Id of the pointer being tracked; -1 means none, and moves are then not intercepted.
     */
    public int activePointerId = -1;
    /**
     * Output arrays reused on every move to avoid allocation. Because of how the calls below pass
     * them, scrollOffset receives what the parent consumed and scrollConsumed receives this view's
     * shift in the window.
     */
    public final int[] scrollConsumed = new int[2];
    public final int[] scrollOffset = new int[2];
    /**
     * 滑动距离及坐标
     */
    public float lastMotionY;
    public final int touchSlop;
    /**
     * ScrollView区域是否接受Touch
     */
    public boolean isBeingDragged = false;
    // Nested Scroll implements
    public final NestedScrollingChildHelper nestedScrollingHelper;

    public CustomNestedScrollView(Context context) {
        // Passes null attributes on to the two-argument constructor, which does the setup.
        this(context, null);
    }

    public CustomNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.nestedScrollingHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
        final ViewConfiguration config =
                ViewConfiguration.get(context);
        this.touchSlop = config.getScaledTouchSlop();
    }

    public CustomNestedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.nestedScrollingHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
        final ViewConfiguration config = ViewConfiguration.get(context);
        this.touchSlop = config.getScaledTouchSlop();
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // The masked action removes the pointer-index bits, so the multi-pointer actions match
        // their case labels.
        final int action = MotionEventCompat.getActionMasked(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                float yDown;
                final int pointerIndexDown = MotionEventCompat.findPointerIndex(event,
                        activePointerId = MotionEventCompat.getPointerId(event, 0));
                if (pointerIndexDown < 0) {
                    yDown = -1;
                } else {
                    yDown = MotionEventCompat.getY(event, pointerIndexDown);
                }
                if (yDown == -1) {
                    return false;
                }
                lastMotionY = yDown;
                // The nested scroll starts before ScrollView sees the down, so parents are
                // registered before any move is offered to them.
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                // The result is ignored; the call lets ScrollView record the start of the gesture
                // for its own handling.
                super.onInterceptTouchEvent(event);
                isBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                final int activePointerId = this.activePointerId;
                if (activePointerId == -1) {
                    return false;
                }
                float y;
                final int pointerIndexMove = MotionEventCompat.findPointerIndex(event, activePointerId);
                if (pointerIndexMove < 0) {
                    y = -1;
                } else {
                    y = MotionEventCompat.getY(event, pointerIndexMove);
                }
                if (y == -1) {
                    return false;
                }
                // Positive when the finger moves up. For example, last y 500 and new y 480 gives
                // 20; with a slop of 8 that marks a drag.
                final int deltaY = (int) (lastMotionY - y);
                lastMotionY = y;
                if (Math.abs(deltaY) >= touchSlop) {
                    // Once set, this stays true until up or cancel, so later small moves are still
                    // offered to the parent.
                    this.isBeingDragged = true;
                }
                if (isBeingDragged) {
                    // The parent sees the delta first; lastMotionY and the event are then shifted
                    // by the amounts the helper wrote.
                    if (dispatchNestedPreScroll(0, deltaY, scrollOffset, scrollConsumed)) {
                        // NestedPreScroll
                        lastMotionY -= scrollConsumed[1];
                        event.offsetLocation(0.0f, scrollOffset[1]);
                        // What the parent did not consume is reported as unconsumed, with nothing
                        // consumed by this view.
                        if (dispatchNestedScroll(0, 0, 0, deltaY - scrollOffset[1], scrollConsumed)) {
                            // NestedScroll
                            lastMotionY -= scrollConsumed[1];
                            event.offsetLocation(0, scrollConsumed[1]);
                        }
                        // Not intercepting leaves the move to the children once a parent has taken
                        // part of it.
                        return false;
                    }
                }
                break;
            // Cancel and up both end the nested scroll and clear the tracked pointer.
            case MotionEvent.ACTION_CANCEL:
                stopNestedScroll();
                this.activePointerId = -1;
                isBeingDragged = false;
                break;
            case MotionEvent.ACTION_UP:
                stopNestedScroll();
                this.activePointerId = -1;
                isBeingDragged = false;
                break;
            // Extra pointers are ignored. If the tracked pointer lifts, later moves find no index
            // for it and return false.
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
        }
        // In all other cases ScrollView decides whether to intercept.
        return super.onInterceptTouchEvent(event);
    }

    // NestedScrollingChild

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        nestedScrollingHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public final boolean startNestedScroll(int axes) {
        // The helper finds a cooperating ancestor and keeps it until stopNestedScroll.
        return nestedScrollingHelper.startNestedScroll(axes);
    }

    @Override
    public final void stopNestedScroll() {
        nestedScrollingHelper.stopNestedScroll();
    }

    @Override
    public final boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return nestedScrollingHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public final boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return nestedScrollingHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public final boolean hasNestedScrollingParent() {
        return nestedScrollingHelper.hasNestedScrollingParent();
    }

    @Override
    public final boolean isNestedScrollingEnabled() {
        return nestedScrollingHelper.isNestedScrollingEnabled();
    }

    @Override
    public final boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedScrollingHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public final boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedScrollingHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

}
