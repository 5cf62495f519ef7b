/*
 * Applies an icon's styled attributes to an ImageView, reading each through the index
 * StartIconConfig holds for it. bind sets image and tint, then hands the attributes icons share
 * with texts to bindBox, which TextHolder also calls. Running bindBox last lets an explicit
 * visibility override the VISIBLE set with the image.
 */
package titlebar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

/**
 * Holds a title-bar icon and applies its attributes.
 */
public final class IconView {
    public final ImageView view;

    public IconView(ImageView view) {
        this.view = view;
    }

    /**
     * Setting an icon shows the view unless a visibility is given as well.
     */
    public void bind(Context context, TypedArray a, StartIconConfig config) {
        if (a.hasValue(config.icon)) {
            view.setImageDrawable(a.getDrawable(config.icon));
            view.setVisibility(View.VISIBLE);
        }
        if (a.hasValue(config.tint)) view.setImageTintList(a.getColorStateList(config.tint));
        bindBox(view, a, config.visibility, config.padding, config.paddingStart, config.paddingEnd,
                config.background, config.shape, config.shapeRadius, config.shapeMargin);
    }

    /**
     * The attributes icons and texts share. A colour background with a shape (1 rectangle with
     * rounded corners of shapeRadius, 2 oval) is drawn as that shape, inset by shapeMargin.
     */
    static void bindBox(View view, TypedArray a, int visibility, int padding, int paddingStart, int paddingEnd,
                        int background, int shape, int shapeRadius, int shapeMargin) {
        if (a.hasValue(visibility)) view.setVisibility(a.getInt(visibility, View.VISIBLE));
        // -1 marks an absent padding. With padding 8px and paddingStart 4px the result is start 4,
        // top 8, end 8, bottom 8; without padding, top and bottom keep the view's current values.
        int all = a.getDimensionPixelSize(padding, -1);
        int start = a.getDimensionPixelSize(paddingStart, all >= 0 ? all : view.getPaddingStart());
        int end = a.getDimensionPixelSize(paddingEnd, all >= 0 ? all : view.getPaddingEnd());
        int vertical = all >= 0 ? all : view.getPaddingTop();
        view.setPaddingRelative(start, vertical, end, all >= 0 ? all : view.getPaddingBottom());
        // Without a background attribute the current background stays.
        if (!a.hasValue(background)) return;
        TypedValue value = new TypedValue();
        a.getValue(background, value);
        int shapeType = a.getInt(shape, 0);
        Drawable drawable;
        // Only a colour with a non-zero shape becomes a GradientDrawable, and any shape value
        // other than 2 gives a rectangle. A drawable reference, or a colour with shape 0, goes
        // through getDrawable unchanged.
        if (shapeType != 0 && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            GradientDrawable gradient = new GradientDrawable();
            gradient.setShape(shapeType == 2 ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
            gradient.setCornerRadius(a.getDimension(shapeRadius, 0f));
            gradient.setColor(ColorStateList.valueOf(value.data));
            int margin = a.getDimensionPixelSize(shapeMargin, 0);
            // The margin insets all four sides, so the shape is drawn smaller than the view.
            drawable = new InsetDrawable(gradient, margin);
        } else {
            drawable = a.getDrawable(background);
        }
        view.setBackground(drawable);
    }
}
