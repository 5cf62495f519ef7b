/*
 * Fields are final and set once in the constructor, so a binder or listener cannot change what
 * another one sees. data is whatever object sits at position.
 */
package item;

import android.view.View;

import adapter.ItemHolder;

/**
 * One item of a list at one moment: what a binder binds, and what an event listener receives
 * (view is the item view, or the tapped child for CHILD_CLICK).
 */
public final class ItemEvent {
    public final Object data;
    public final ItemHolder holder;
    public final int position;
    public final View view;

    public ItemEvent(Object data, ItemHolder holder, int position, View view) {
        this.data = data;
        this.holder = holder;
        this.position = position;
        this.view = view;
    }
}
