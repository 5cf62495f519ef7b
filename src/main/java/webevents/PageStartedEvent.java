/*
 * Bus event carrying the URL of a page that started loading.
 */
package webevents;

import events.Event;

public final class PageStartedEvent extends Event {
    public final String url;

    public PageStartedEvent(String url) {
        this.url = url;
    }
}
