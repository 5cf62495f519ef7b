/*
 * A View that draws a dashed, translucent white rectangle outline just inside its padding. It uses
 * one Paint built in every constructor rather than in onDraw.
 */
package com.library.app.ui.dash;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class DashLineView extends View {
   public Paint paint;

   public DashLineView(Context context) {
      super(context);
      this.initPaint();
   }

   public DashLineView(Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
      this.initPaint();
   }

   public DashLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.initPaint();
   }

   public final void initPaint() {
      this.paint = new Paint();
      this.paint.setAntiAlias(true);
      this.paint.setStyle(Paint.Style.STROKE);
      // Dashes of 10 px with 5 px gaps, starting at phase 0; the default stroke width of 0 draws a
      // hairline.
      this.paint.setPathEffect(new DashPathEffect(new float[]{10.0F, 5.0F}, 0.0F));
      // An alpha of 51 out of 255 makes the white about 20% opaque.
      this.paint.setColor(Color.argb(51, 255, 255, 255));
   }

   @Override
   public final void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      // For a 200x100 view with 10 px padding on each side, the outline runs from (10,10) to
      // (190,90).
      canvas.drawRect(this.getPaddingLeft(), this.getPaddingTop(), this.getWidth() - this.getPaddingRight(), this.getHeight() - this.getPaddingBottom(), this.paint);
   }
}
