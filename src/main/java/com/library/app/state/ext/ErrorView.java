/*
 * A full-size TextView that shows fixed Chinese text centred and sets a click listener on itself.
 * Every constructor runs the same setup after the superclass reads XML attributes.
 */
package com.library.app.state.ext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import click.ViewClickListener;

import retry.RetryListener;

public class ErrorView extends TextView {
   public static final int DEFAULT_TYPE = 0;

   public ErrorView(Context context) {
      super(context);
      this.setupView();
   }

   public ErrorView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.setupView();
   }

   public ErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.setupView();
   }

   public final void setupView() {
      this.setGravity(Gravity.CENTER);
      this.setText("加载失败，点击重试");
      this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      // Replaces any click listener set earlier, including one from XML, since a View holds a
      // single OnClickListener.
      this.setOnClickListener(new ViewClickListener(4, this));
   }

   public void setOnRetryListener(RetryListener callback) {
   }
}
