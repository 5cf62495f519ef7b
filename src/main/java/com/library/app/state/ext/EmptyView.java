/*
 * A full-size TextView showing fixed Chinese placeholder text, centred. Every constructor applies
 * the same styling after the superclass has read XML attributes, so that styling overrides XML
 * values for gravity, padding and text.
 */
package com.library.app.state.ext;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class EmptyView extends TextView {
   public EmptyView(Context context) {
      super(context);
      this.setupView(context);
   }

   public EmptyView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.setupView(context);
   }

   public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.setupView(context);
   }

   public final void setupView(Context context) {
      this.setGravity(Gravity.CENTER);
      // Converts dp to pixels and adds 0.5 before truncating to round; at density 2.0, 3dp gives
      // 6.5, stored as 6 extra pixels between lines.
      this.setLineSpacing((int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0F, context.getResources().getDisplayMetrics()) + 0.5F), 1.0F);
      // 50dp of bottom padding, 100 px at density 2.0, lifts the centred text above the middle of
      // the view.
      this.setPadding(0, 0, 0, (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50.0F, context.getResources().getDisplayMetrics()) + 0.5F));
      this.setText("暂无数据");
      this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
   }
}
