/*
 * Snapshot of an AdapterBuilder. Copying both maps keeps binder order and means later changes to
 * the builder do not reach an adapter already configured.
 */
package adapter;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import itemevent.ItemEvents;

public final class AdapterConfig {
    public final Map<Integer, ViewBinder> binders;
    public final Map<ItemEvents, ItemListener> events;

    public AdapterConfig(AdapterBuilder builder) {
        binders = new LinkedHashMap<>(builder.binders);
        events = new EnumMap<>(builder.events);
    }
}
