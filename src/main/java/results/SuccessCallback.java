/*
 * A single-method hook that receives a successful result of type T; it can be written as a lambda.
 */
package results;

public interface SuccessCallback<T> {
    void onSuccess(T data);
}
