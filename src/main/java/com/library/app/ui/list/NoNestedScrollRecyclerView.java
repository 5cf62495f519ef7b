/*
 * A RecyclerView that claims each touch gesture from its parent on down, so the parent cannot
 * intercept it. It hands the gesture back once movement beyond the touch slop is mostly vertical,
 * and again on any action other than down or move. Horizontal-dominant moves keep the claim, so
 * the parent never takes over sideways drags. lastX and lastY carry the reference point between
 * calls. The RecyclerView's own interception logic still runs for every event.
 */
package com.library.app.ui.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * <br/><b>描述：</b> 拦截滚动事件，防止嵌套滚动
 */
public class NoNestedScrollRecyclerView extends RecyclerView {

    /**
     * The system's minimum movement, in pixels, before a move counts as a scroll.
     */
    public final int touchSlop;

    /**
     * Reference point for move deltas; set on down, after any move past the slop, and on other
     * actions.
     */
    public float lastX;
    public float lastY;

    public NoNestedScrollRecyclerView(@NonNull Context context) {
        super(context);
        final ViewConfiguration config = ViewConfiguration.get(context);
        this.touchSlop = config.getScaledTouchSlop();
    }

    public NoNestedScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        final ViewConfiguration config = ViewConfiguration.get(context);
        this.touchSlop = config.getScaledTouchSlop();
    }

    public NoNestedScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final ViewConfiguration config = ViewConfiguration.get(context);
        this.touchSlop = config.getScaledTouchSlop();
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        final int action=motionEvent.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                // Stops every ancestor from intercepting until a vertical move or the end of the
                // gesture releases it.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas are measured from the down point, or from the last move that passed the
                // touch slop, so slow steps add up.
                float dx = x - lastX;
                float dy = y - lastY;
                // Movement below the slop on both axes changes nothing, and the reference point
                // stays where it was.
                if (Math.abs(dx) >= touchSlop || Math.abs(dy) >= touchSlop) {
                    char direction = ' ';
                    // Ties go to the vertical branch. For example, with a slop of 8, dx = 3 and dy
                    // = 10 gives 'b', so the parent is released.
                    if (Math.abs(dx) > Math.abs(dy)) {
                        if (dx > 0) {
                            direction = 'r';
                        } else {
                            direction = 'l';
                        }
                    } else {
                        if (dy > 0) {
                            direction = 'b';
                        } else {
                            direction = 't';
                        }
                    }
                    // Only vertical motion is handed back, which lets a vertically scrolling
                    // parent take the gesture; 'l' and 'r' keep the parent blocked.
                    if (direction == 'b' || direction == 't') {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    lastX = x;
                    lastY = y;
                }
                break;
            // Up, cancel and pointer events all release the parent and reset the reference point.
            default:
                getParent().requestDisallowInterceptTouchEvent(false);
                lastX = x;
                lastY = y;
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

}
