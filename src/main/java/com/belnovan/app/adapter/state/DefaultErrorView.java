/*
 * A centered text view that serves as the error-state view. Each constructor styles it and sets a
 * default retry message. setErrorText ignores null. setOnErrorClickListener attaches the listener
 * to the whole view, so a tap anywhere on it triggers the retry handler.
 */
package com.belnovan.app.adapter.state;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import stateview.ErrorStateView;

public class DefaultErrorView extends AppCompatTextView implements ErrorStateView {

  @Override
  public final View getView() {
    return this;
  }

  public final void initView() {
    setGravity(Gravity.CENTER);
    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
    setTextColor(Color.parseColor("#FF7C7C7C"));
    setErrorText("加载失败，点击重试");
  }

  @Override
  public void setErrorText(@Nullable String errorText) {
    // A null message keeps whatever text is showing, such as the default retry prompt.
    if (errorText != null) {
      setText(errorText);
    }
  }

  @Override
  public void setOnErrorClickListener(@Nullable OnClickListener listener) {
    // The error listener becomes the view's own click listener, replacing any listener set
    // earlier.
    setOnClickListener(listener);
  }


  public DefaultErrorView(@NonNull Context context) {
    super(context);
    initView();
  }

  public DefaultErrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public DefaultErrorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }
}
