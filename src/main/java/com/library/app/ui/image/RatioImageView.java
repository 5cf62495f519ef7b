/*
 * An ImageView that measures itself to a fixed width-to-height ratio. The weights and base side
 * come from XML attributes or public fields. onMeasure takes the base side from an explicit width
 * or height field, or from the parent's measure spec when that field is 0, and derives the other
 * side from the weights. setWidth and setHeight set a size, switch the base to match and request a
 * new layout.
 */
package com.library.app.ui.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.library.app.ui.R;

/**
 * <br/><b>描述：</b> 图片长宽按照一定比例展示
 */
public class RatioImageView extends AppCompatImageView {

    public static final int BASE_WIDTH = 0;
    public static final int BASE_HEIGHT = 1;

    //自定义比例参数
    public int horizontalWeight;
    public int verticalWeight;
    //基础大小 0-宽度 1-高度
    public int base;
    //自定义父布局大小
    public int width;
    public int height;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * Both weights default to 1 (a square) and the base defaults to width when the attributes are
     * absent.
     */
    public final void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
            horizontalWeight = typedArray.getInt(R.styleable.RatioImageView_horizontal_weight, 1);
            verticalWeight = typedArray.getInt(R.styleable.RatioImageView_vertical_weight, 1);
            base = typedArray.getInt(R.styleable.RatioImageView_base, BASE_WIDTH);
            typedArray.recycle();
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int ratioWidth = 0;
        int ratioHeight = 0;
        if (base == BASE_WIDTH) {
            int useWidth = width == 0 ? MeasureSpec.getSize(widthMeasureSpec) : width;
            ratioWidth = useWidth;
            // Example: width 300 with weights 4:3 gives 300 / 4 * 3 = 225 for the height; the
            // result is truncated to an int.
            ratioHeight = (int) (useWidth / (float) horizontalWeight * verticalWeight);
        }
        if (base == BASE_HEIGHT) {
            int useHeight = height == 0 ? MeasureSpec.getSize(heightMeasureSpec) : height;
            ratioHeight = useHeight;
            ratioWidth = (int) (useHeight / (float) verticalWeight * horizontalWeight);
        }
        // Measure spec modes are ignored, so the computed size is set even if the parent's mode is
        // EXACTLY.
        setMeasuredDimension(ratioWidth, ratioHeight);
    }

    public int getBase() {
        return base;
    }

    public void setBase(int base) {
        this.base = base;
        requestLayout();
    }

    /**
     * Also switches the base to height, so the width is derived from this value on the next
     * measure.
     */
    public void setHeight(int height) {
        this.height = height;
        setBase(BASE_HEIGHT);
    }

    public void setWidth(int width) {
        this.width = width;
        setBase(BASE_WIDTH);
    }
}
