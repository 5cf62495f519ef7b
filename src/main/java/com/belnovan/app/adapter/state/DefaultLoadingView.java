/*
 * An image view showing an animated LoadingDrawable on a translucent dark background clipped to
 * rounded corners. Every constructor calls initView, which creates the drawable and sets the field
 * before it is used. The animation is tied to the view's state: attaching starts it, detaching
 * stops it, and visibility changes start or stop it.
 */
package com.belnovan.app.adapter.state;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import loading.LoadingDrawable;

import outline.RoundOutlineProvider;

import stateview.LoadingStateView;

public class DefaultLoadingView extends AppCompatImageView implements LoadingStateView {

  @Override
  public final View getView() {
    return this;
  }

  public final void initView(Context context) {
    // Converts 16dp to pixels and rounds by adding 0.5 before truncating. At density 2.75 this
    // gives 44 + 0.5 = 44.5, truncated to 44px.
    int padding = (int) (TypedValue
        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, context.getResources().getDisplayMetrics())
        + 0.5F);
    setPadding(padding, padding, padding, padding);
    loadingDrawable = new LoadingDrawable();
    setImageDrawable(loadingDrawable);
    setBackgroundColor(Color.argb(180, 0, 0, 0));
    // The radius is rounded to whole pixels the same way. At density 2.75, 27.5 + 0.5 = 28px.
    float radius = (int) (TypedValue
        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, context.getResources().getDisplayMetrics())
        + 0.5F);
    // Without clip-to-outline the rounded outline would only shape shadows; enabling it also cuts
    // the background to rounded corners.
    setClipToOutline(true);
    setOutlineProvider(new RoundOutlineProvider(radius));
  }

  /**
   * Created once in initView and shared by the attach, detach and visibility callbacks.
   */
  public LoadingDrawable loadingDrawable;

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


  /**
   * changedView may be this view or an ancestor. VISIBLE restarts the animation, and INVISIBLE or
   * GONE stops it.
   */
  @Override
  public final void onVisibilityChanged(@NonNull View changedView, int visibility) {
    super.onVisibilityChanged(changedView, visibility);
    if (visibility == View.VISIBLE) {
      loadingDrawable.start();
    } else {
      loadingDrawable.stop();
    }
  }

  public DefaultLoadingView(@NonNull Context context) {
    super(context);
    initView(context);
  }

  public DefaultLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public DefaultLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }
}
