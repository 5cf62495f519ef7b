package com.github.drarilio.assemblyadapter.recycler.divider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import divider.DividerConfig;
import divider.DividerSize;
import divider.DividerSpec;

import drawable.DrawableProvider;

/**
 * Dividers of a vertical grid: the horizontal divider between rows, the vertical one between the
 * items of a row (a grid with one span, such as a linear list, gets only the horizontal one).
 * Each row's gaps are shared out so all items keep the same width.
 */
public final class GridDividerItemDecoration extends RecyclerView.ItemDecoration {
   public final DividerConfig.Divider horizontalDivider;
   public final DividerConfig.Divider verticalDivider;

   public GridDividerItemDecoration(DividerConfig.Divider horizontalDivider, DividerConfig.Divider verticalDivider) {
      this.horizontalDivider = horizontalDivider;
      this.verticalDivider = verticalDivider;
   }

   @Override
   public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
      int position = parent.getChildAdapterPosition(view);
      if (position == RecyclerView.NO_POSITION) return;
      int spanCount = 1, spanIndex = 0, spanSize = 1, row = position;
      if (parent.getLayoutManager() instanceof GridLayoutManager) {
         GridLayoutManager grid = (GridLayoutManager) parent.getLayoutManager();
         GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
         spanCount = grid.getSpanCount();
         spanIndex = lookup.getSpanIndex(position, spanCount);
         spanSize = lookup.getSpanSize(position);
         row = lookup.getSpanGroupIndex(position, spanCount);
      }
      // With 3 columns and a 21 px gap the columns get (0, 14), (7, 7) and (14, 0).
      int gap = verticalDivider != null ? verticalDivider.size : 0;
      int left = spanIndex * gap / spanCount;
      int right = gap - (spanIndex + spanSize) * gap / spanCount;
      outRect.set(left, row > 0 ? horizontalDivider.size : 0, right, 0);
   }

   @Override
   public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
      RecyclerView.LayoutManager manager = parent.getLayoutManager();
      Rect offsets = new Rect();
      for (int i = 0; i < parent.getChildCount(); i++) {
         View child = parent.getChildAt(i);
         parent.getDecoratedBoundsWithMargins(child, offsets);
         int top = child.getTop() - manager.getTopDecorationHeight(child);
         if (top < child.getTop()) {
            horizontalDivider.draw(c, offsets.left + horizontalDivider.inset, top, offsets.right - horizontalDivider.inset, child.getTop());
         }
         if (verticalDivider != null && manager.getRightDecorationWidth(child) > 0) {
            verticalDivider.draw(c, child.getRight(), child.getTop() + verticalDivider.inset,
                  child.getRight() + verticalDivider.size, child.getBottom() - verticalDivider.inset);
         }
      }
   }

   /**
    * Collects optional horizontal and vertical divider configs; build() turns them into a
    * GridDividerItemDecoration for the stored context.
    */
   public static final class Builder {
      public DividerConfig horizontalDivider;
      public DividerConfig verticalDivider;
      public final Context context;

      public Builder(Context context) {
         this.context = context;
      }

      /**
       * Replaces any horizontal divider set earlier.
       */
      public final Builder setHorizontalDivider(DividerSpec divider) {
         horizontalDivider = new DividerConfig(divider).build();
         return this;
      }

      public final Builder setVerticalDivider(DividerSpec divider) {
         verticalDivider = new DividerConfig(divider).build();
         return this;
      }

      public final GridDividerItemDecoration build() {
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
         return new GridDividerItemDecoration(horizontalDivider.createDivider(context), verticalDivider != null ? verticalDivider.createDivider(context) : null);
      }
   }
}
