/*
 * Called once a request is over, whether it succeeded or failed.
 */
package callback;

public interface EndCallback {
    /**
     * @param error the failure's message, or null when the request succeeded
     */
    void onEnd(String error);
}
