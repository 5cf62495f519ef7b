/*
 * Adapts an ObservableData state stream to three callbacks by dispatching on each state's status.
 */
package observer;

import androidx.lifecycle.Observer;

import livedata.ObservableData;

import results.CompleteCallback;
import results.ErrorCallback;
import results.SuccessCallback;

/**
 * Observes an ObservableData with success, error and completion callbacks; start is not reported.
 * The error callback receives the failure's message.
 */
public class LiveDataObserver<T, E> implements Observer<ObservableData.State<T>> {
    public final SuccessCallback<? super T> success;
    public final ErrorCallback<E> error;
    public final CompleteCallback complete;

    public LiveDataObserver(SuccessCallback<? super T> success, ErrorCallback<E> error, CompleteCallback complete) {
        this.success = success;
        this.error = error;
        this.complete = complete;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onChanged(ObservableData.State<T> state) {
        switch (state.status) {
            case ObservableData.SUCCESS:
                success.onSuccess(state.data);
                break;
            case ObservableData.FAILURE:
                // The message is cast to E without a check. Generics are erased at runtime, so a
                // wrong type shows up only where the error callback uses the value as an E.
                error.onError((E) state.message);
                break;
            case ObservableData.FINISH:
                complete.onComplete();
                break;
            // START and any other status are ignored.
            default:
                break;
        }
    }
}
