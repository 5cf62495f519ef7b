/*
 * Reserves dividerHeight pixels under each qualifying item in getItemOffsets, then paints a
 * rectangle in the paint's colour into that space in onDraw; both use the same position test, so
 * lines appear only where space was reserved.
 */
package decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A line of dividerHeight pixels in one colour below each item of a vertical list but the last
 * (orientation 1).
 */
public final class LineItemDecoration extends RecyclerView.ItemDecoration {
    public final int orientation;
    public int dividerHeight = 1;
    private final Paint paint = new Paint();

    public LineItemDecoration(int orientation) {
        this.orientation = orientation;
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With 5 items, positions 0 to 3 get dividerHeight below and position 4 gets none; a view
        // with no adapter position (-1) also gets none.
        outRect.set(0, 0, 0, position >= 0 && position < state.getItemCount() - 1 ? dividerHeight : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position < 0 || position >= state.getItemCount() - 1) continue;
            // The rectangle spans the list's padded width and runs from the child's bottom down by
            // dividerHeight, into the space reserved in getItemOffsets.
            c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                    child.getBottom() + dividerHeight, paint);
        }
    }
}
