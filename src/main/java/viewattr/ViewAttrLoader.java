/*
 * Maps a helper type number to the styleable to read and to the attribute indexes within it.
 * obtain picks one of five styleables by (type - 7) / 2. indexes picks the rounded-layer set or
 * the underline set by whether the type is odd or even.
 */
package viewattr;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.library.app.ui.R;

/**
 * Reads a widget's attributes for one of its helpers: 7–16 the Drawable* text widgets in pairs
 * (Button, CheckBox, EditText, RadioButton, TextView), odd the rounded layer, even the underline.
 */
public final class ViewAttrLoader {
    public final int type;

    public ViewAttrLoader(int type) {
        this.type = type;
    }

    /**
     * The five styleables list the same attributes, so the indexes of one serve them all.
     */
    private static final int[][] STYLEABLES = {R.styleable.DrawableButton, R.styleable.DrawableCheckBox,
            R.styleable.DrawableEditText, R.styleable.DrawableRadioButton, R.styleable.DrawableTextView};

    public TypedArray obtain(Context context, AttributeSet attrs) {
        // The index holds for types 7 to 16: types 7 and 8 give 0 (DrawableButton), and types 15
        // and 16 give 4 (DrawableTextView).
        return context.obtainStyledAttributes(attrs, STYLEABLES[(type - 7) / 2]);
    }

    /**
     * The styleable indexes the helper reads, in its order.
     */
    public int[] indexes() {
        // Odd types get four indexes, in the order style, colour, radius, stroke width. Even types
        // get the single underline index.
        return type % 2 == 1
                ? new int[]{R.styleable.DrawableTextView_dtvRoundStyle, R.styleable.DrawableTextView_dtvRoundColor,
                        R.styleable.DrawableTextView_dtvRoundRadius, R.styleable.DrawableTextView_dtvRoundStrokeWidth}
                : new int[]{R.styleable.DrawableTextView_dtvUnderline};
    }
}
