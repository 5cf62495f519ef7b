package com.github.drarilio.assemblyadapter.recycler.divider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import divider.DividerConfig;
import divider.DividerSize;
import divider.DividerSpec;
import divider.GridDividerDecoration;

import drawable.DrawableProvider;

/**
 * Collects optional horizontal and vertical divider configs; build() turns them into a
 * GridDividerDecoration for the stored context.
 */
public final class GridDividerItemDecoration$Builder {
   public DividerConfig horizontalDivider;
   public DividerConfig verticalDivider;
   public final Context context;

   public GridDividerItemDecoration$Builder(Context context) {
      this.context = context;
   }

   /**
    * Replaces any horizontal divider set earlier.
    */
   public static void setHorizontalDivider$default(GridDividerItemDecoration$Builder builder, DividerSpec divider) {
      builder.horizontalDivider = new DividerConfig(divider).build();
   }

   public static void setVerticalDivider$default(GridDividerItemDecoration$Builder builder, DividerSpec divider) {
      builder.verticalDivider = new DividerConfig(divider).build();
   }

   public final GridDividerDecoration build() {
      DividerConfig horizontalDivider = this.horizontalDivider;
      Context context = this.context;
      if (horizontalDivider == null) {
         // Fall back to the theme's list divider when no horizontal divider was set.
         TypedArray array = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
         // Read before recycle(), because the array must not be used after that; the drawable is
         // null if the theme defines no listDivider.
         Drawable listDivider = array.getDrawable(0);
         array.recycle();
         // The fallback stays local and is not stored, so each build() reads the theme again.
         horizontalDivider = new DividerConfig(new DividerSpec(new DrawableProvider(3, listDivider), new DividerSize(-1, 0))).build();
      }

      DividerConfig verticalDivider = this.verticalDivider;
      // Without a vertical config the decoration receives null for it.
      return new GridDividerDecoration(horizontalDivider.createDivider(context), verticalDivider != null ? verticalDivider.createDivider(context) : null);
   }
}
