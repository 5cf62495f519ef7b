/*
 * get returns the stored drawable for every type and ignores the context. Every divider made from
 * one provider therefore shares the same Drawable instance.
 */
package drawable;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Hands a divider its drawable; type 3 is a drawable given as is.
 */
public final class DrawableProvider {
    public final int type;
    public final Drawable drawable;

    public DrawableProvider(int type, Drawable drawable) {
        this.type = type;
        this.drawable = drawable;
    }

    public Drawable get(Context context) {
        return drawable;
    }
}
