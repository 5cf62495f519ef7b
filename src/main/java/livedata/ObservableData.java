/*
 * Each request step becomes a State with a status from START to FINISH. success carries data,
 * while failure and finish carry a message. The error field links a failure to the FINISH that
 * follows it.
 */
package livedata;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import click.ClickDefaults;

/**
 * LiveData of a request's progress: start, then success or failure, then finish. Each step is
 * set on the main thread (posted there from other threads one by one, so no step is merged away).
 */
public class ObservableData<T> extends MutableLiveData<ObservableData.State<T>> {
    public static final int START = 1;
    public static final int SUCCESS = 2;
    public static final int FAILURE = 3;
    public static final int FINISH = 4;

    /** The last failure's message, handed on with FINISH; cleared by start. */
    public String error;

    public void start() {
        // Reset so that a message from an earlier request is not carried on this request's FINISH.
        error = null;
        emit(new State<>(START, null, null));
    }

    public void success(T data) {
        emit(new State<>(SUCCESS, data, null));
    }

    public void failure(String message) {
        error = message;
        emit(new State<>(FAILURE, null, message));
    }

    public void finish() {
        // For example, start, failure("timeout"), finish delivers a FINISH carrying "timeout".
        // After a success, FINISH carries null.
        emit(new State<>(FINISH, null, error));
    }

    public final void emit(State<T> state) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // On the main thread the value is set at once, so observers see it before emit
            // returns.
            setValue(state);
        } else {
            ClickDefaults.mainHandler.post(() -> setValue(state));
        }
    }

    public static final class State<T> {
        public final int status;
        public final T data;
        public final String message;

        public State(int status, T data, String message) {
            this.status = status;
            this.data = data;
            this.message = message;
        }
    }
}
