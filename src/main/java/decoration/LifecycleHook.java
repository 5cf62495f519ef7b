/*
 * Ties the load-more view's animation to the screen's lifecycle by holding the decoration and its
 * list; it must be added to a lifecycle to receive onResume and onPause.
 */
package decoration;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.belnovan.app.adapter.paging.core.LoadMoreDecoration;

/**
 * Pauses the load-more view's animation while the screen is paused and resumes it when the
 * screen comes back with the view in sight.
 */
public final class LifecycleHook implements DefaultLifecycleObserver {
    public final LoadMoreDecoration decoration;
    public final RecyclerView recyclerView;

    public LifecycleHook(LoadMoreDecoration decoration, RecyclerView recyclerView) {
        this.decoration = decoration;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        // Resumes only while the decoration is showing; invalidate makes the list redraw so that
        // the decoration paints the view again.
        if (decoration.showing) {
            decoration.loadMoreView.onResume();
            recyclerView.invalidate();
        }
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        decoration.loadMoreView.onPause();
    }
}
