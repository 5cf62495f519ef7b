/*
 * setConfig supplies the binders and listeners and refreshes the list; until then the adapter
 * reports no items. For each position, getItemViewType asks the binders in order and uses the key
 * of the first that matches. onCreateViewHolder inflates through that binder and wires click,
 * long-click and child-click listeners only for the event types the config has. onBindViewHolder
 * then hands the binder an ItemEvent. The item list is shared with the caller, who must notify the
 * adapter after changing it.
 */
package adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Map;

import binder.ItemBuilder;

import item.ItemEvent;

import itemevent.ItemEvents;

/**
 * Multi-type list adapter over a list the caller keeps: each item is shown by the first binder of
 * the config that matches it, and taps are passed to the config's listeners.
 */
public class ReasonAdapter extends RecyclerView.Adapter<ItemHolder> {
    /**
     * Stored as passed, not copied, so changes show only after a notify call.
     */
    public final List<?> items;
    public AdapterConfig config;

    public ReasonAdapter(List<?> items) {
        this.items = items;
    }

    public void setConfig(AdapterConfig config) {
        this.config = config;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Zero items before a config keeps RecyclerView from asking for view types that have no
        // binder.
        return config == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object data = items.get(position);
        for (Map.Entry<Integer, ViewBinder> entry : config.binders.entrySet()) {
            if (entry.getValue().matches(data)) return entry.getKey();
        }
        // An item that no binder matches fails at once instead of being shown with some other
        // layout.
        throw new IllegalStateException("No binder for item at " + position + ": " + data);
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewBinder binder = config.binders.get(viewType);
        ItemHolder holder = binder.createHolder(parent);
        Map<ItemEvents, ItemListener> events = config.events;
        if (events.containsKey(ItemEvents.CLICK)) {
            // Listeners look up the position at tap time through dispatch, so they stay correct
            // after items move.
            holder.itemView.setOnClickListener(v -> dispatch(ItemEvents.CLICK, holder, v));
        }
        if (events.containsKey(ItemEvents.LONG_CLICK)) {
            // The long-click result comes from dispatch: true consumes the press, and false is
            // returned when the holder is no longer bound.
            holder.itemView.setOnLongClickListener(v -> dispatch(ItemEvents.LONG_CLICK, holder, v));
        }
        if (events.containsKey(ItemEvents.CHILD_CLICK)) {
            // The binder fills a fresh ItemBuilder with the ids it wants reported; ids absent from
            // this layout are skipped.
            ItemBuilder builder = new ItemBuilder();
            binder.addChildClickViewIds(builder);
            for (int id : builder.childClickViewIds) {
                View child = holder.itemView.findViewById(id);
                if (child != null) child.setOnClickListener(v -> dispatch(ItemEvents.CHILD_CLICK, holder, v));
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        // The binder is found by the holder's stored view type, the same one chosen when the
        // holder was created.
        config.binders.get(holder.getItemViewType()).bindData(new ItemEvent(items.get(position), holder, position, holder.itemView));
    }

    /**
     * A holder no longer bound to an item (being removed) reports nothing.
     */
    public final boolean dispatch(ItemEvents type, ItemHolder holder, View view) {
        // The item's current index in the adapter, not the index it was bound at.
        int position = holder.getBindingAdapterPosition();
        if (position == RecyclerView.NO_POSITION) return false;
        // get(type) is non-null here, because listeners are only attached for event types present
        // in the config.
        config.events.get(type).onItemEvent(new ItemEvent(items.get(position), holder, position, view));
        return true;
    }
}
