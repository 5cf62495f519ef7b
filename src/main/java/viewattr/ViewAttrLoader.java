package viewattr;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.library.app.ui.R;

/**
 * Reads a widget's attributes for one of its helpers: 9 and 15 the rounded layer of
 * DrawableCheckBox and DrawableTextView, 10 and 16 their underline.
 */
public final class ViewAttrLoader {
    public final int type;

    public ViewAttrLoader(int type) {
        this.type = type;
    }

    public TypedArray obtain(Context context, AttributeSet attrs) {
        return context.obtainStyledAttributes(attrs, type <= 10 ? R.styleable.DrawableCheckBox : R.styleable.DrawableTextView);
    }

    /**
     * The styleable indexes the helper reads, in its order.
     */
    public int[] indexes() {
        switch (type) {
            case 9:
                return new int[]{R.styleable.DrawableCheckBox_dtvRoundStyle, R.styleable.DrawableCheckBox_dtvRoundColor,
                        R.styleable.DrawableCheckBox_dtvRoundRadius, R.styleable.DrawableCheckBox_dtvRoundStrokeWidth};
            case 10:
                return new int[]{R.styleable.DrawableCheckBox_dtvUnderline};
            case 15:
                return new int[]{R.styleable.DrawableTextView_dtvRoundStyle, R.styleable.DrawableTextView_dtvRoundColor,
                        R.styleable.DrawableTextView_dtvRoundRadius, R.styleable.DrawableTextView_dtvRoundStrokeWidth};
            default:
                return new int[]{R.styleable.DrawableTextView_dtvUnderline};
        }
    }
}
