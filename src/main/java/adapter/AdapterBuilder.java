/*
 * Mutable collection point for a ReasonAdapter's setup, later copied by AdapterConfig. Insertion
 * order matters, because the adapter tries binders in that order.
 */
package adapter;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import itemevent.ItemEvents;

/**
 * The binders of a ReasonAdapter by view type, and its event listeners.
 */
public class AdapterBuilder {
    public final Map<Integer, ViewBinder> binders = new LinkedHashMap<>();
    public final Map<ItemEvents, ItemListener> events = new EnumMap<>(ItemEvents.class);

    public void register(int viewType, ViewBinder binder) {
        binders.put(viewType, binder);
    }

    /**
     * Registers a binder under the next free view type.
     */
    public void register(ViewBinder binder) {
        // The next type is the current count: after types 0 and 1 it uses 2. If explicit types
        // were used, put replaces a binder already stored under that number; with only type 1
        // registered, the size is 1, so type 1 is replaced.
        binders.put(binders.size(), binder);
    }
}
