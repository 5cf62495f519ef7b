/*
 * Receives the value that a request or action produced, typed by the caller.
 */
package callback;

public interface DataCallback<T> {
    void onData(T data);
}
