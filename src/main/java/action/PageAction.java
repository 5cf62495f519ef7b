/*
 * Event whose kind field is a plain int taken as given, meant to hold one of the STOP, RELOAD or
 * BACK constants.
 */
package action;

import events.Event;

/** Asks the web page's presenter to stop loading, reload, or go back (a page back in its history, else close). */
public final class PageAction extends Event {
    public static final int STOP = 0;
    public static final int RELOAD = 1;
    public static final int BACK = 2;

    public final int kind;

    public PageAction(int kind) {
        this.kind = kind;
    }
}
