/*
 * Static helpers that switch a view between VISIBLE and GONE, so a hidden view also gives up its
 * layout space; show and hide both go through setVisible.
 */
package visibility;

import android.view.View;

/**
 * Visibility shortcuts; a null view is ignored.
 */
public final class ViewToggle {
    private ViewToggle() {
    }

    public static void show(View view) {
        setVisible(view, true);
    }

    public static void hide(View view) {
        setVisible(view, false);
    }

    /**
     * VISIBLE when visible is true, else GONE.
     */
    public static void setVisible(View view, boolean visible) {
        if (view != null) view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
