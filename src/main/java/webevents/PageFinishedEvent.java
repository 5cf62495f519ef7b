/*
 * Bus event carrying the URL of a page that finished loading.
 */
package webevents;

import events.Event;

public final class PageFinishedEvent extends Event {
    public final String url;

    public PageFinishedEvent(String url) {
        this.url = url;
    }
}
