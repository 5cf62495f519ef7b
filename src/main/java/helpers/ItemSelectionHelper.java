/*
 * The class has only static members, so its constructor is private.
 */
package helpers;

import android.view.View;

import com.library.app.ui.navi.BottomNavigationView;

public final class ItemSelectionHelper {
    private ItemSelectionHelper() {
    }

    /** Marks a BottomNavigationView item selected when it is the child at the view's selected index. */
    public static void refresh(Object item) {
        // Items that are not Views are left untouched, and so are items whose direct parent is
        // some other view. Only the direct parent is checked.
        if (item instanceof View && ((View) item).getParent() instanceof BottomNavigationView) {
            BottomNavigationView parent = (BottomNavigationView) ((View) item).getParent();
            ((View) item).setSelected(parent.indexOfChild((View) item) == parent.getSelectedItemId());
        }
    }
}
