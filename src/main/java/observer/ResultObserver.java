/*
 * Adapts an ObservableData state stream to start, data and end callbacks. This is the shape
 * implemented by MainCallback, MainResultCallback and PetListCallback.
 */
package observer;

import androidx.lifecycle.Observer;

import callback.DataCallback;
import callback.EndCallback;
import callback.StartCallback;

import livedata.ObservableData;

/**
 * Observes an ObservableData with start, data and end callbacks. A failure is reported through
 * end, which receives its message (null after a success).
 */
public class ResultObserver<T> implements Observer<ObservableData.State<T>> {
    public final StartCallback start;
    public final DataCallback<? super T> data;
    public final EndCallback end;

    public ResultObserver(StartCallback start, DataCallback<? super T> data, EndCallback end) {
        this.start = start;
        this.data = data;
        this.end = end;
    }

    @Override
    public void onChanged(ObservableData.State<T> state) {
        switch (state.status) {
            case ObservableData.START:
                start.onStart();
                break;
            case ObservableData.SUCCESS:
                // The data may be null; the callbacks shown handle this with safe calls.
                data.onData(state.data);
                break;
            case ObservableData.FINISH:
                // FINISH carries the message, so end is the one place that tells success from
                // failure.
                end.onEnd(state.message);
                break;
            // A FAILURE state itself is ignored here; a failure reaches end only through the
            // FINISH state's message.
            default:
                break;
        }
    }
}
