/*
 * A plain holder filled by its owner; the ints and ratios default to 0 and the drawables to null.
 */
package shadowparams;

import android.graphics.drawable.Drawable;

/**
 * ShadowButton's shadow: the drawables for the enabled and the pressed or disabled button, the
 * offset, and how far each side reaches past the button as a ratio of its size.
 */
public final class ShadowParams {
    public int dx;
    public int dy;
    public float leftRatio;
    public float topRatio;
    public float rightRatio;
    public float bottomRatio;
    public Drawable drawable;
    public Drawable drawableDisable;
}
