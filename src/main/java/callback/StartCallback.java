/*
 * Called just before a request or action begins.
 */
package callback;

public interface StartCallback {
    void onStart();
}
