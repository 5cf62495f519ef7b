/*
 * Applies a title-bar text's styled attributes to a TextView through the indexes in TextConfig.
 * Content, colour, size, gravity, lines, weight and layout size are set first. The shared padding,
 * visibility and background follow through IconView.bindBox, so an explicit visibility wins over
 * the VISIBLE set with the text.
 */
package titlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Holds a title-bar text and applies its attributes.
 */
public final class TextHolder {
    public final TextView view;

    public TextHolder(TextView view) {
        this.view = view;
    }

    /**
     * Setting a text shows the view unless a visibility is given as well.
     */
    public void bind(Context context, TypedArray a, TextConfig config) {
        if (a.hasValue(config.text)) {
            view.setText(a.getText(config.text));
            view.setVisibility(View.VISIBLE);
        }
        if (a.hasValue(config.color)) view.setTextColor(a.getColorStateList(config.color));
        // getDimension already gives pixels, so the size is set in px to avoid scaling it a second
        // time.
        if (a.hasValue(config.size)) view.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(config.size, 0f));
        if (a.hasValue(config.gravity)) view.setGravity(a.getInt(config.gravity, 0));
        if (a.hasValue(config.maxLines)) view.setMaxLines(a.getInt(config.maxLines, Integer.MAX_VALUE));
        if (a.hasValue(config.bold)) view.setTypeface(null, a.getBoolean(config.bold, false) ? Typeface.BOLD : Typeface.NORMAL);
        // Assumes the view already has layout params, as an inflated view does; setLayoutParams
        // then applies the changed size.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (a.hasValue(config.width)) params.width = a.getLayoutDimension(config.width, params.width);
        if (a.hasValue(config.height)) params.height = a.getLayoutDimension(config.height, params.height);
        view.setLayoutParams(params);
        IconView.bindBox(view, a, config.visibility, config.padding, config.paddingStart, config.paddingEnd,
                config.background, config.shape, config.shapeRadius, config.shapeMargin);
    }
}
