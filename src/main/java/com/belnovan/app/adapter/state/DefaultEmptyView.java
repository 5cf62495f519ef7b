/*
 * A centered text view that serves as the empty-state view, with getView returning the view
 * itself. Every constructor calls initView, which sets gravity, size, colour and a default
 * message. setEmptyText only replaces the displayed text.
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

import empty.EmptyStateView;

public class DefaultEmptyView extends AppCompatTextView implements EmptyStateView {

  @Override
  public final View getView() {
    return this;
  }

  public final void initView() {
    setGravity(Gravity.CENTER);
    // Size is in dp, so the user's font-size setting does not scale it.
    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
    setTextColor(Color.parseColor("#FF7C7C7C"));
    // The default text goes through the overridable setEmptyText, so a subclass override runs
    // during construction.
    setEmptyText("暂无数据");
  }

  @Override
  public void setEmptyText(@NonNull String emptyText) {
    setText(emptyText);
  }


  public DefaultEmptyView(@NonNull Context context) {
    super(context);
    initView();
  }

  public DefaultEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public DefaultEmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }
}
