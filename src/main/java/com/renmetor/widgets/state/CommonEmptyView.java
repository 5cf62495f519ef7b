/*
 * Shows the empty-data state as a single-line text view with an icon above the text. initView
 * styles it the same way from every constructor, and getView returns the view itself to the
 * EmptyStateView host.
 */
package com.renmetor.widgets.state;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.renmetor.widgets.R;

import empty.EmptyStateView;

import util.DimensionUtils;

public class CommonEmptyView extends AppCompatTextView implements EmptyStateView {

    public CommonEmptyView(Context context) {
        super(context);
        initView(context);
    }

    public CommonEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommonEmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @NonNull
    @Override
    public final View getView() {
        return this;
    }

    public final void initView(Context context) {
        int padding = DimensionUtils.dpToPx(context, 24);
        setPadding(0, padding, 0, padding);
        // Text and icon are centred horizontally and pushed to the bottom. Long text is cut to one
        // line ending in an ellipsis.
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        setTextColor(Color.parseColor("#FF575656"));
        setEmptyText(context.getString(R.string.ssm_no_data));

        Drawable icon = ContextCompat.getDrawable(context, R.mipmap.ssm_ic_load_empty);
        if (icon != null) {
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to 91 by
            // 81 dp first. If the drawable is missing, the view shows text only.
            icon.setBounds(0, 0, DimensionUtils.dpToPx(context, 91), DimensionUtils.dpToPx(context, 81));
            setCompoundDrawables(null, icon, null, null);
        }
    }

    @Override
    public void setEmptyText(@Nullable String text) {
        // Null is passed straight to setText, which then shows no text.
        setText(text);
    }
}
