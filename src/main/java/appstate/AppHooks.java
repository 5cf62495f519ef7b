/*
 * Holds one shared background hook; assigning it replaces any earlier one.
 */
package appstate;

/** App-wide hooks: callback runs when the app goes to the background (its last started activity stops). */
public final class AppHooks {
    public static Runnable callback;

    private AppHooks() {
    }
}
