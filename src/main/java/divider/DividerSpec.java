/*
 * Pairs the provider of a divider's drawable with its size, for DividerConfig to turn into a
 * Divider.
 */
package divider;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import drawable.DrawableProvider;

public final class DividerSpec {
    public final DrawableProvider drawable;
    public final DividerSize size;

    public DividerSpec(DrawableProvider drawable, DividerSize size) {
        this.drawable = drawable;
        this.size = size;
    }

    /**
     * A clear divider size pixels thick: plain spacing.
     */
    public static DividerSpec of(int size) {
        // Uses provider type 3 with a transparent colour and inset 0. A negative size here ends up
        // 1 px, since a ColorDrawable has no intrinsic height.
        return new DividerSpec(new DrawableProvider(3, new ColorDrawable(Color.TRANSPARENT)), new DividerSize(size, 0));
    }
}
