/*
 * Builds the three state views once, hidden, in its constructor, and showState then only toggles
 * visibility. The loading and error views are always the common ones; the empty view comes from
 * the builder's factory when there is one. state records the last state shown and starts as
 * CONTENT.
 */
package status;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.renmetor.widgets.state.CommonEmptyView;
import com.renmetor.widgets.state.CommonErrorView;
import com.renmetor.widgets.state.CommonLoadingView;

import java.util.List;

import empty.EmptyStateView;

import stateview.ErrorStateView;
import stateview.LoadingStateView;

/**
 * Switches a screen between its content and the loading, error and empty views, which sit in the
 * content layout below the title and are centred in the space left.
 */
public class StatusLayoutManager {
    public static final int LOADING = 1;
    public static final int CONTENT = 2;
    public static final int ERROR = 3;
    public static final int EMPTY = 4;

    public final List<View> views;
    public final LoadingStateView loadingView;
    public final ErrorStateView errorView;
    public final EmptyStateView emptyView;
    public int state = CONTENT;

    public StatusLayoutManager(StatusLayoutBuilder builder) {
        ViewGroup parent = builder.contentView;
        Context context = parent.getContext();
        views = builder.views;
        loadingView = new CommonLoadingView(context);
        errorView = new CommonErrorView(context);
        emptyView = builder.emptyViewFactory != null ? builder.emptyViewFactory.invoke(context) : new CommonEmptyView(context);
        // Each state view is added last to the content layout, so it lies above earlier children.
        // It stays GONE until showState picks it.
        for (View view : new View[]{loadingView.getView(), errorView.getView(), emptyView.getView()}) {
            view.setVisibility(View.GONE);
            parent.addView(view, layoutParams(parent, builder.titleId));
        }
    }

    /**
     * In a ConstraintLayout, tying the top to the title's bottom (or the parent's top) and the
     * other edges to the parent centres the view in the space below the title. A FrameLayout
     * centres it by gravity and ignores titleId. Any other parent gets plain wrap-content params.
     */
    public static ViewGroup.LayoutParams layoutParams(ViewGroup parent, int titleId) {
        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (parent instanceof ConstraintLayout) {
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(wrap, wrap);
            if (titleId != 0) {
                params.topToBottom = titleId;
            } else {
                params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            }
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            return params;
        }
        if (parent instanceof FrameLayout) return new FrameLayout.LayoutParams(wrap, wrap, Gravity.CENTER);
        return new ViewGroup.LayoutParams(wrap, wrap);
    }

    /**
     * LOADING, ERROR and EMPTY hide the content views and show that state's view; CONTENT shows
     * the content views again.
     */
    public void showState(int state) {
        // Example: ERROR hides every content view and shows only the error view. A value outside
        // the four constants hides everything. Null entries in views are skipped.
        this.state = state;
        for (View view : views) {
            if (view != null) view.setVisibility(state == CONTENT ? View.VISIBLE : View.GONE);
        }
        loadingView.getView().setVisibility(state == LOADING ? View.VISIBLE : View.GONE);
        errorView.getView().setVisibility(state == ERROR ? View.VISIBLE : View.GONE);
        emptyView.getView().setVisibility(state == EMPTY ? View.VISIBLE : View.GONE);
    }
}
