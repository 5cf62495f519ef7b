/*
 * Intercepts a gesture only when it starts on the load-more view in a tappable state, then fires
 * when it is released inside that view; pressed carries the decision from the down event to the up
 * event.
 */
package decoration;

import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belnovan.app.adapter.paging.core.LoadMoreDecoration;

/**
 * A tap on the load-more view while it shows "loaded, tap for the next page" (2) or "failed, tap
 * to retry" (3) starts loading (state 1) and calls the listener. The tap is taken from the list.
 */
public final class TouchHook implements RecyclerView.OnItemTouchListener {
    public final LoadMoreDecoration decoration;
    public boolean pressed;

    public TouchHook(LoadMoreDecoration decoration) {
        this.decoration = decoration;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            int state = decoration.loadMoreView.getState();
            // This is decided only on ACTION_DOWN and kept for the rest of the gesture; it needs
            // the decoration enabled, a listener set, state 2 or 3, and the touch inside the view.
            pressed = decoration.enabled && decoration.loadMoreListener != null && (state == 2 || state == 3)
                    && decoration.loadMoreView.contains((int) e.getX(), (int) e.getY());
        }
        // Returning true makes the RecyclerView send the rest of this gesture to onTouchEvent
        // instead of handling it itself.
        return pressed;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_UP && pressed
                && decoration.loadMoreView.contains((int) e.getX(), (int) e.getY())) {
            pressed = false;
            // State 1 is set before the listener runs, so a second tap during loading fails the
            // state test and is not taken.
            decoration.loadMoreView.setState(1);
            decoration.loadMoreListener.onLoadMore();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            pressed = false;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
