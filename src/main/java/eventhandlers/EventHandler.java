/*
 * Receives each event dispatched for a class it was registered under.
 */
package eventhandlers;

import events.Event;

public interface EventHandler {
    void onEvent(Event event);
}
