/*
 * A single-method hook run when something has completed; it can be written as a lambda.
 */
package results;

public interface CompleteCallback {
    void onComplete();
}
