/*
 * Adds a handler to an EventSource's registry under each given event class, creating a class's
 * list on first use.
 */
package eventbus;

import java.util.ArrayList;
import java.util.List;

import eventhandlers.EventHandler;

import events.Event;
import events.EventSource;

public final class _UtilsOfEvent {
    private _UtilsOfEvent() {
    }

    /** Registers the handler on the source for each of the event classes, once each. */
    public static void register(EventSource source, EventHandler handler, List<Class<? extends Event>> eventClasses) {
        for (Class<? extends Event> type : eventClasses) {
            List<EventHandler> handlers = source.registry.computeIfAbsent(type, key -> new ArrayList<>());
            // contains compares with equals, so registering the same handler again is skipped. Two
            // EventHandlerWrappers around one widget are different objects, and both get added.
            if (!handlers.contains(handler)) handlers.add(handler);
        }
    }
}
