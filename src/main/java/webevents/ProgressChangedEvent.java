/*
 * Bus event carrying the value WebView passes to onProgressChanged.
 */
package webevents;

import events.Event;

/** The page's load progress, 0 to 100. */
public final class ProgressChangedEvent extends Event {
    public final int progress;

    public ProgressChangedEvent(int progress) {
        this.progress = progress;
    }
}
