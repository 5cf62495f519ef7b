/*
 * Converts dp values to whole pixels using the display metrics of the context's resources.
 */
package util;

import android.content.Context;
import android.util.TypedValue;

public final class DimensionUtils {
    private DimensionUtils() {
    }

    /**
     * dp to whole pixels, rounded to nearest: 3 dp at density 2.75 is 8.25 px, which gives 8.
     */
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast makes .5 round up: 1.5 dp at density 3 is 4.5 px, plus
        // 0.5 is 5.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()) + 0.5f);
    }
}
