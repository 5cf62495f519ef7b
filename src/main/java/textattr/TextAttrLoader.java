/*
 * Maps a widget type code to the styleable it reads and to the two attribute indexes its helper
 * wants. obtain returns a TypedArray that the caller must recycle.
 */
package textattr;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.library.app.ui.R;

/**
 * Reads a widget's attributes for one of its helpers: 6–15 the Drawable* text widgets in pairs
 * (Button, CheckBox, EditText, RadioButton, TextView), even the compound-drawable sizes, odd the
 * shadow; 16–21 the shadow of ShadowConstraintLayout, -FrameLayout, -ImageView, -LinearLayout,
 * -RelativeLayout and -ShapeableImageView.
 */
public final class TextAttrLoader {
    public final int type;

    public TextAttrLoader(int type) {
        this.type = type;
    }

    /**
     * The Drawable* styleables list the same attributes, and so do the Shadow* ones, so the indexes
     * of one serve them all.
     */
    private static final int[][] STYLEABLES = {R.styleable.DrawableButton, R.styleable.DrawableCheckBox,
            R.styleable.DrawableEditText, R.styleable.DrawableRadioButton, R.styleable.DrawableTextView,
            R.styleable.ShadowConstraintLayout, R.styleable.ShadowFrameLayout, R.styleable.ShadowImageView,
            R.styleable.ShadowLinearLayout, R.styleable.ShadowRelativeLayout, R.styleable.ShadowShapeableImageView};

    public TypedArray obtain(Context context, AttributeSet attrs) {
        // Example: types 6 and 7 pick DrawableButton (entry 0), 14 and 15 DrawableTextView (4), 16
        // ShadowConstraintLayout (5) and 21 ShadowShapeableImageView (10). Types above 21 run past
        // the array.
        return context.obtainStyledAttributes(attrs, STYLEABLES[type < 16 ? (type - 6) / 2 : type - 11]);
    }

    /**
     * The styleable indexes the helper reads, in its order.
     */
    public int[] indexes() {
        // All shadow layouts use ShadowFrameLayout's indexes, and all text widgets use
        // DrawableTextView's.
        if (type >= 16) {
            return new int[]{R.styleable.ShadowFrameLayout_dtvShadowColor, R.styleable.ShadowFrameLayout_dtvShadowRadius};
        }
        return type % 2 == 0
                ? new int[]{R.styleable.DrawableTextView_dtvDrawableWidth, R.styleable.DrawableTextView_dtvDrawableHeight}
                : new int[]{R.styleable.DrawableTextView_dtvShadowColor, R.styleable.DrawableTextView_dtvShadowRadius};
    }
}
