/*
 * Forwards events to a weakly held handler for as long as that handler is still alive.
 */
package eventhandlers;

import java.lang.ref.WeakReference;

import events.Event;

/** Registers a widget on its page's EventSource without the bus keeping the widget alive. */
public final class EventHandlerWrapper implements EventHandler {
    private final WeakReference<EventHandler> handler;

    public EventHandlerWrapper(EventHandler handler) {
        this.handler = new WeakReference<>(handler);
    }

    @Override
    public void onEvent(Event event) {
        EventHandler target = handler.get();
        // Once the handler is collected, events are dropped, but the wrapper itself stays in the
        // registry.
        if (target != null) target.onEvent(event);
    }
}
