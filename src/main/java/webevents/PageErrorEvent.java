/*
 * Bus event carrying the URL of the page that failed to load.
 */
package webevents;

import events.Event;

public final class PageErrorEvent extends Event {
    public final String url;

    public PageErrorEvent(String url) {
        this.url = url;
    }
}
