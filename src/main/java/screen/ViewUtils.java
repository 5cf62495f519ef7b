/*
 * Holds static helpers only; the private constructor keeps it from being instantiated.
 */
package screen;

import android.annotation.SuppressLint;
import android.content.Context;

/** Window measures the screens lay out by. */
public final class ViewUtils {
    private ViewUtils() {
    }

    /** The status bar's height in pixels (the system's dimension), 0 when it has none. */
    @SuppressLint({"DiscouragedApi", "InternalInsetResource"})
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the system has no such dimension, and the check turns that
        // into height 0. The value is the resource's, whatever the bar currently shows.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
