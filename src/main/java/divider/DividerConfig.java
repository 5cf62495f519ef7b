/*
 * Turns a DividerSpec into a drawable Divider for a context. The spec's provider supplies the
 * drawable, and its DividerSize gives the thickness and inset. build returns the same object.
 */
package divider;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class DividerConfig {
    public final DividerSpec spec;

    public DividerConfig(DividerSpec spec) {
        this.spec = spec;
    }

    public DividerConfig build() {
        return this;
    }

    public Divider createDivider(Context context) {
        return new Divider(spec.drawable.get(context), spec.size.size, spec.size.inset);
    }

    /**
     * A divider ready to draw. With no size of its own it takes the drawable's intrinsic height,
     * else 1 px.
     */
    public static final class Divider {
        public final Drawable drawable;
        public final int size;
        public final int inset;

        public Divider(Drawable drawable, int size, int inset) {
            this.drawable = drawable;
            int own = drawable != null ? drawable.getIntrinsicHeight() : -1;
            // Only a negative size falls back. For example, -1 with an intrinsic height of 2 gives
            // 2. A ColorDrawable, whose intrinsic height is -1, or no drawable gives 1. A size of
            // 0 stays 0.
            this.size = size >= 0 ? size : Math.max(own, 1);
            this.inset = inset;
        }

        /**
         * Sets the shared drawable's bounds on every draw, then draws it into the given rectangle.
         */
        public void draw(android.graphics.Canvas canvas, int left, int top, int right, int bottom) {
            if (drawable == null) return;
            drawable.setBounds(left, top, right, bottom);
            drawable.draw(canvas);
        }
    }
}
