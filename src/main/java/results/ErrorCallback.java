/*
 * A single-method hook that receives a failure of type E; it can be written as a lambda.
 */
package results;

public interface ErrorCallback<E> {
    void onError(E error);
}
