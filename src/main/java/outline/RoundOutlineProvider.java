/*
 * Supplies a rounded-rectangle outline sized to the view's current width and height. The outline
 * is computed on each query, so it follows size changes, while the radius stays fixed from
 * construction.
 */
package outline;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Rounds the view's outline (and, with clipToOutline, its content) to the given corner radius.
 */
public final class RoundOutlineProvider extends ViewOutlineProvider {
    public final float radius;

    public RoundOutlineProvider(float radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
