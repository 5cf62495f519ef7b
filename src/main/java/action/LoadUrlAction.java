/*
 * Event carrying a single URL for the web page presenter to load.
 */
package action;

import events.Event;

/** Asks the web page's presenter to load a URL. */
public final class LoadUrlAction extends Event {
    public final String url;

    public LoadUrlAction(String url) {
        this.url = url;
    }
}
