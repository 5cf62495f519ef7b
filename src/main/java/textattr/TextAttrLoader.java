package textattr;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.library.app.ui.R;

/**
 * Reads a text widget's attributes for one of its helpers: 8 and 14 the compound-drawable sizes
 * of DrawableCheckBox and DrawableTextView, 9 and 15 their shadow.
 */
public final class TextAttrLoader {
    public final int type;

    public TextAttrLoader(int type) {
        this.type = type;
    }

    public TypedArray obtain(Context context, AttributeSet attrs) {
        return context.obtainStyledAttributes(attrs, type <= 9 ? R.styleable.DrawableCheckBox : R.styleable.DrawableTextView);
    }

    /**
     * The styleable indexes the helper reads, in its order.
     */
    public int[] indexes() {
        switch (type) {
            case 8:
                return new int[]{R.styleable.DrawableCheckBox_dtvDrawableWidth, R.styleable.DrawableCheckBox_dtvDrawableHeight};
            case 9:
                return new int[]{R.styleable.DrawableCheckBox_dtvShadowColor, R.styleable.DrawableCheckBox_dtvShadowRadius};
            case 14:
                return new int[]{R.styleable.DrawableTextView_dtvDrawableWidth, R.styleable.DrawableTextView_dtvDrawableHeight};
            default:
                return new int[]{R.styleable.DrawableTextView_dtvShadowColor, R.styleable.DrawableTextView_dtvShadowRadius};
        }
    }
}
