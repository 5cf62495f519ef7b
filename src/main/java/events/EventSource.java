/*
 * Keeps handler lists keyed by event class in a public map, which _UtilsOfEvent fills.
 */
package events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import eventhandlers.EventHandler;

/**
 * A web page's event bus, owned by its presenter: handlers are registered by event class
 * (eventbus._UtilsOfEvent.register), and dispatch hands an event to the handlers of its class.
 */
public final class EventSource {
    public final Map<Class<? extends Event>, List<EventHandler>> registry = new HashMap<>();

    public void dispatch(Event event) {
        // The lookup uses the exact runtime class, so handlers registered for a superclass are not
        // called for its subclasses.
        List<EventHandler> handlers = registry.get(event.getClass());
        if (handlers == null) return;
        // Iterating over a copy lets handlers register during dispatch without a
        // ConcurrentModificationException; a handler added this way is first called on the next
        // event.
        for (EventHandler handler : new ArrayList<>(handlers)) {
            handler.onEvent(event);
        }
    }
}
