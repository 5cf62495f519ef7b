/*
 * Turns a linear or grid layout manager's orientation, reverse flag and layout direction into the
 * shared Orientation. layoutManagerHash is left for the caller to set.
 */
package support;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import decoration.Orientation;

/**
 * The orientation of the layout manager last seen, identified by its hash code.
 */
public final class LayoutManagerCache {
    public Integer layoutManagerHash;
    public final Orientation orientation = new Orientation();

    public void updateFromGrid(GridLayoutManager manager) {
        // GridLayoutManager extends LinearLayoutManager, so the same rules apply.
        updateFromLinear(manager);
    }

    /**
     * Reverse layout flips the start; horizontally, right-to-left flips it again.
     */
    public void updateFromLinear(LinearLayoutManager manager) {
        boolean ltr = manager.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR;
        if (manager.getOrientation() == LinearLayoutManager.VERTICAL) {
            orientation.horizontal = false;
            orientation.topToBottom = !manager.getReverseLayout();
            orientation.leftToRight = ltr;
        } else {
            orientation.horizontal = true;
            // Example: right-to-left without reverse gives false, and right-to-left with reverse
            // layout gives true.
            orientation.leftToRight = ltr != manager.getReverseLayout();
            orientation.topToBottom = true;
        }
    }
}
