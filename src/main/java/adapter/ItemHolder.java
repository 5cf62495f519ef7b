/*
 * View holder whose helper caches child lookups per holder, so binders can set text, images and
 * visibility by id without repeated findViewById calls. The casts throw if the id names a view of
 * another type.
 */
package adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class ItemHolder extends RecyclerView.ViewHolder {
    /**
     * An inner class, so it can reach this holder's itemView.
     */
    public final ViewHelper helper = new ViewHelper();

    public ItemHolder(View itemView) {
        super(itemView);
    }

    /**
     * Looks up the item view's children by id (each lookup is cached) and sets them.
     */
    public final class ViewHelper {
        private final SparseArray<View> views = new SparseArray<>();

        public View getView(int id) {
            View view = views.get(id);
            // A missing id caches null and is looked up again on the next call, since get returns
            // null for both cases.
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return view;
        }

        public void setText(int id, CharSequence text) {
            ((TextView) getView(id)).setText(text);
        }

        public void setImageResource(int id, int resId) {
            ((ImageView) getView(id)).setImageResource(resId);
        }

        /**
         * VISIBLE when visible is true, else GONE.
         */
        public void setVisible(int id, boolean visible) {
            // GONE also frees the view's space in the layout, unlike INVISIBLE.
            getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
