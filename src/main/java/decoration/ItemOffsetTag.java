/*
 * Places the load-more gap at an item's trailing edge: computeBounds reads the orientation and the
 * item's decorated bounds and writes left, top, right and bottom for the caller to use, so size
 * must be set first.
 */
package decoration;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Marks a trailing item that carries the load-more gap, and gives the gap's rectangle: the
 * size-wide strip at the item's trailing (decorated) edge, across the list's padded width or
 * height.
 */
public final class ItemOffsetTag {
    public int size;
    public int left;
    public int top;
    public int right;
    public int bottom;

    /**
     * This needs the list to have a layout manager; adding the translation lets the gap follow an
     * item that is animating.
     */
    public void computeBounds(RecyclerView parent, Orientation orientation, View child) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        int dx = Math.round(child.getTranslationX());
        int dy = Math.round(child.getTranslationY());
        if (orientation.horizontal) {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            if (orientation.leftToRight) {
                right = manager.getDecoratedRight(child) + dx;
                left = right - size;
            } else {
                left = manager.getDecoratedLeft(child) + dx;
                right = left + size;
            }
        } else {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            // Example, vertical and top to bottom with size 40, decorated bottom 500 and
            // translationY 10.4: dy rounds to 10, so bottom is 510 and top is 470.
            if (orientation.topToBottom) {
                bottom = manager.getDecoratedBottom(child) + dy;
                top = bottom - size;
            } else {
                top = manager.getDecoratedTop(child) + dy;
                bottom = top + size;
            }
        }
    }
}
