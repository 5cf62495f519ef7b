/*
 * An implementer registers its own handlers on the source it is given.
 */
package events;

/** A part of a web page (its presenter, title bar, progress bar, state view) that joins the page's EventSource. */
public interface EventSubscriber {
    void subscribe(EventSource source);
}
