/*
 * Implementations supply the empty view and let callers change its message.
 */
package empty;

import android.view.View;

/**
 * The view a status layout shows when there is nothing to list.
 */
public interface EmptyStateView {
    View getView();

    void setEmptyText(String text);
}
