/*
 * Sets each item's offsets from only its adapter position and the item count, so it draws nothing
 * itself.
 */
package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Space between a list's items: [bottom] after each item but the last, to its right when the
 * orientation is 0 (horizontal), below it when 1; [edge] before the first and after the last.
 */
class SpaceDecoration(var edge: Int) : RecyclerView.ItemDecoration() {
    var bottom = 0
    private var orientation = 1

    fun setOrientation(orientation: Int) {
        this.orientation = orientation
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Example, vertical with edge 16, bottom 8 and three items: position 0 gets 16 above and 8
        // below, 1 gets 0 and 8, 2 gets 0 and 16; a single item gets 16 on both sides.
        val last = position == state.itemCount - 1
        val before = if (position == 0) edge else 0
        val after = if (last) edge else bottom
        if (orientation == 0) outRect.set(before, 0, after, 0) else outRect.set(0, before, 0, after)
    }
}
