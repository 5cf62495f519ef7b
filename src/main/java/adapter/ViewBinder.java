/*
 * Base for one item layout. Subclasses must fill views in bindData and may narrow matches or name
 * child click targets. By default a binder matches every item and inflates layoutId without
 * attaching it to the parent.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import binder.ItemBuilder;

import item.ItemEvent;

/**
 * Makes and fills the item views of one view type of a ReasonAdapter.
 */
public abstract class ViewBinder {
    public final int layoutId;

    public ViewBinder(int layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * Whether this binder shows the item; the adapter asks its binders in registration order.
     */
    public boolean matches(Object data) {
        // Matching everything means a default binder registered first hides every binder after it.
        return true;
    }

    public ItemHolder createHolder(ViewGroup parent) {
        // With attachToRoot false, RecyclerView adds the view itself while the parent's layout
        // params still apply.
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    public abstract void bindData(ItemEvent event);

    /**
     * Names the child views whose taps are reported as CHILD_CLICK.
     */
    public void addChildClickViewIds(ItemBuilder builder) {
    }
}
