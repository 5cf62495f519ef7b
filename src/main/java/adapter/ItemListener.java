/*
 * Single callback a ReasonAdapter calls with the item, holder, position and view of a tap.
 */
package adapter;

import item.ItemEvent;

public interface ItemListener {
    void onItemEvent(ItemEvent event);
}
