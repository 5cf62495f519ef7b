/*
 * Shows the load-failed state as a single-line text view with an icon above the text. initView
 * styles it the same way from every constructor and sets a default retry message. getView returns
 * the view itself to the ErrorStateView host.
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

import stateview.ErrorStateView;

import util.DimensionUtils;

public class CommonErrorView extends AppCompatTextView implements ErrorStateView {

    public CommonErrorView(Context context) {
        super(context);
        initView(context);
    }

    public CommonErrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommonErrorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        setTextColor(Color.parseColor("#FF575656"));
        setErrorText(context.getString(R.string.ssm_load_failed_click_to_retry));

        Drawable icon = ContextCompat.getDrawable(context, R.mipmap.ssm_ic_load_failed);
        if (icon != null) {
            // Bounds must be set here because setCompoundDrawables uses them as given. If the
            // drawable cannot be loaded, the view stays text-only.
            icon.setBounds(0, 0, DimensionUtils.dpToPx(context, 91), DimensionUtils.dpToPx(context, 81));
            setCompoundDrawables(null, icon, null, null);
        }
    }


    @Override
    public void setErrorText(@Nullable String text) {
        // A null text is ignored, so the previous message stays, unlike the empty view, which
        // passes null through.
        if (text != null) {
            setText(text);
        }
    }

    @Override
    public void setOnErrorClickListener(@Nullable OnClickListener l) {
        // The listener goes on the whole view, so a tap on the text or the icon triggers it; null
        // removes it.
        setOnClickListener(l);
    }
}
