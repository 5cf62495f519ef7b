/*
 * Shows a loading indicator as an image view whose drawable is a LoadingDrawable on a rounded,
 * semi-transparent dark background. initView builds the drawable and the styling. Attaching,
 * detaching and visibility changes start and stop the drawable, so it runs only while the view is
 * attached and visible.
 */
package com.renmetor.widgets.state;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import stateview.LoadingStateView;

import outline.RoundOutlineProvider;

import loading.LoadingDrawable;

public class CommonLoadingView extends AppCompatImageView implements LoadingStateView {

    public LoadingDrawable loadingDrawable;

    public CommonLoadingView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public CommonLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommonLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @NonNull
    @Override
    public final View getView() {
        return this;
    }

    public final void initView(Context context) {
        // Padding
        int padding = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics()) + 0.5f);
        setPadding(padding, padding, padding, padding);

        // Drawable
        loadingDrawable = new LoadingDrawable();
        setImageDrawable(loadingDrawable);

        // Background
        int cornerRadius = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics()) + 0.5f);
        // Alpha 180 of 255 gives black at about 70% opacity.
        setBackgroundColor(Color.argb(180, 0, 0, 0));

        // Outline (Shadow + Clip)
        setClipToOutline(true);
        setOutlineProvider(new RoundOutlineProvider(cornerRadius));
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        loadingDrawable.start();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        loadingDrawable.stop();
    }

    @Override
    public final void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The visibility comes from this view or an ancestor, and both INVISIBLE and GONE stop the
        // drawable.
        if (visibility == VISIBLE) {
            loadingDrawable.start();
        } else {
            loadingDrawable.stop();
        }
    }
}
