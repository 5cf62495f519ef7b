/*
 * The fields are set by direct assignment and addViews, then build hands the builder to
 * StatusLayoutManager. contentView must be set first, because the manager reads its context. The
 * manager keeps this same views list, so views added later are still switched.
 */
package status;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import empty.EmptyStateView;

import kotlin.jvm.functions.Function1;

/**
 * Sets up a StatusLayoutManager: the layout the state views go into, the view they stay below
 * (titleId; 0 for none), the views they replace, and optionally how to make the empty view.
 */
public class StatusLayoutBuilder {
    public ViewGroup contentView;
    public int titleId;
    public final List<View> views = new ArrayList<>();
    public Function1<? super Context, ? extends EmptyStateView> emptyViewFactory;

    public void addViews(View... views) {
        this.views.addAll(Arrays.asList(views));
    }

    public StatusLayoutManager build() {
        return new StatusLayoutManager(this);
    }
}
